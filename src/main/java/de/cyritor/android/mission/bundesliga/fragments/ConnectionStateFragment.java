/*
 * Shows a connection state with a retry button. Retries go to a listener set from outside, and the
 * view fades out some time after the state becomes connected. A state set before the view exists
 * is kept in lastState and applied again in onViewCreated, once there is a view to fade or show.
 */
package de.cyritor.android.mission.bundesliga.fragments;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.cyritor.android.mission.bundesliga.R;
import de.cyritor.missionx.android.base.StatefulFragment;

public class ConnectionStateFragment extends StatefulFragment {

    public interface RetryListener {
        void onRetry();
    }

    public RetryListener retryListener;

    public void setRetryListener(RetryListener l) {
        this.retryListener = l;
    }

    @BindView(R.id.connection_state_retry)
    Button reconnectButton;
    String lastState = null;
    private Unbinder unbinder;
    private ObjectAnimator fadeOut;

    public ConnectionStateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_connection_state, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing listener or any exception thrown by onRetry is swallowed here, so
                // tapping retry never crashes the fragment.
                try {
                    retryListener.onRetry();
                } catch (Exception e) {
                    //Nothing to do
                }
            }
        });
        if (lastState != null) {
            setState(lastState);
        }
    }

    /**
     * The state is remembered first and forgotten again only when the base class reports it as
     * current. Only "CONNECTED" fades the view out: after a 3000 ms delay, over 750 ms. Any other
     * state stops that fade-out and shows the view again.
     */
    @Override
    public void setState(String state) {
        lastState = state;
        super.setState(state);
        if (getState().equals(state))
            lastState = null;
        // Cancelling first stops an earlier delayed fade from running after a newer state arrives;
        // a repeated CONNECTED restarts the 3000 ms delay from zero.
        if (fadeOut != null)
            fadeOut.cancel();
        if (!"CONNECTED".equals(state)) {
            if (getView() != null)
                getView().setAlpha(1);
            return;
        }
        // Animates the view's alpha from 1 to 0, so the view stays in the layout but becomes
        // invisible.
        fadeOut = ObjectAnimator.ofFloat(getView(), "alpha", 1, 0);
        fadeOut.setDuration(750).setStartDelay(3000);
        fadeOut.start();
    }
}
