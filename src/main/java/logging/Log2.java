package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public final class Log2 {
	
	private static final Tree[] NO_TREES = new Tree[0];
	private static final List<Tree> treeList = new ArrayList<Tree>();
	/**
	 * Copy-on-write snapshot. Loggers iterate it without locking, and plant() swaps in a new
	 * array.
	 */
	static volatile Tree[] treeArray = NO_TREES;

	// Forwards every call to all planted trees.
	private static final Tree broadcastTree = new Tree() {


		@Override
		public void verbose(String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.verbose( message, args);
		}

		@Override
		public void debug(String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.debug( message, args);
		}

		@Override
		public void info(String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.info( message, args);
		}

		@Override
		public void warn(String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.warn( message, args);
		}

		@Override
		public void error(String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.error( message, args);
		}

		@Override
		public void errorWithCause(Throwable t, String message, Object... args) {
			for ( Tree tree :  treeArray)
				tree.errorWithCause( t, message, args);
		}

		// Never reached, because every public method above is overridden to forward.
		@Override
		protected void logMessage(int priority, String tag, String message, Throwable t) {
			throw new AssertionError("Missing override for log method.");
		}
	};

	public Log2() {
	}

	public static void verbose(@NonNls String message, Object... args) { broadcastTree.verbose(message, args); }
	public static void debug(@NonNls String message, Object... args) { broadcastTree.debug(message, args); }
	public static void info(@NonNls String message, Object... args) { broadcastTree.info(message, args); }
	public static void warn(@NonNls String message, Object... args) { broadcastTree.warn(message, args); }
	public static void error(@NonNls String message, Object... args) { broadcastTree.error(message, args); }
	public static void errorWithCause(Throwable t, @NonNls String message, Object... args) { broadcastTree.errorWithCause(t, message, args); }

	/**
	 * Sets the tag on each planted tree for the calling thread only. Each tree uses it on its next
	 * logged call and then clears it.
	 */
	public static Tree tagged(String tag) {
		for ( Tree tree : treeArray) {
			tree.explicitTag.set(tag);
		}
		return broadcastTree;
	}

	public static void plant(Tree tree){
		if (tree == null) throw new NullPointerException("tree == null");
		// Planting the broadcaster would make it forward to itself without end.
		if (tree == broadcastTree) throw new IllegalArgumentException("Cannot plant Timber into itself.");
		synchronized (treeList) {
			treeList.add(tree);
			// Rebuilding the array under the lock means readers never see a half-updated list.
			treeArray = treeList.toArray(new Tree[treeList.size()]);
		}
	}

	public static abstract class Tree {

		final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

		/**
		 * Removing the tag makes it apply to a single call.
		 */
		String takeTag() {
			String tag = explicitTag.get();
			if (tag != null) {
				explicitTag.remove();
			}
			return tag;
		}


		/**
		 * Priorities rise with severity, from 2 to 6. errorWithCause shares 6 with error.
		 */
		public void verbose(String message, Object... args) {
			prepareAndLog(2, null, message, args);
		}

		public void debug(String message, Object... args) {
			prepareAndLog(3, null, message, args);
		}

		public void info(String message, Object... args) {
			prepareAndLog(4, null, message, args);
		}

		public void warn(String message, Object... args) {
			prepareAndLog(5, null, message, args);
		}

		public void error(String message, Object... args) {
			prepareAndLog(6, null, message, args);
		}

		public void errorWithCause(Throwable t, String message, Object... args) {
			prepareAndLog(6, t, message, args);
		}

		protected abstract void logMessage(int priority, String tag, String message, Throwable t);

		protected boolean isLoggable(int priority) {
			return true;
		}

		private void prepareAndLog(int priority, Throwable t, String message, Object... args) {
			if (!isLoggable(priority)) return;

			// An empty message is treated like null. Without a throwable it is dropped. With one,
			// the stack trace becomes the message.
			if (message != null && message.length() == 0) message = null;
			if (message == null) {
				if (t == null) {
					return; // Swallow message if it's null and there's no throwable.
				}
				message = stackTraceOf(t);
			} else {
				// Only formats when args are given, so a lone '%' in a plain message is not
				// parsed.
				if (args.length > 0) {
					message = String.format(message, args);
				}
				if (t != null) {
					message += "\n" + stackTraceOf(t);
				}
			}

			logMessage(priority, takeTag(), message, t);
		}

		private String stackTraceOf(Throwable t) {
			StringWriter sw = new StringWriter(256);
			PrintWriter pw = new PrintWriter(sw, false);
			t.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		}
	}


}
