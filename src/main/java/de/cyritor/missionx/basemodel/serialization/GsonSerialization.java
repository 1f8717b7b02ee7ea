/*
 * Builds one shared Gson instance that reads and writes two class hierarchies by tagging each
 * object's JSON with a discriminator field. Notification subclasses are tagged under "type", and
 * PushMessage subclasses are tagged under "t". A value declared as the base type therefore comes
 * back as the concrete subclass it was written as. Only the subtypes registered here can
 * round-trip: writing an unregistered subclass, or reading an unknown label, throws
 * JsonParseException.
 */
package de.cyritor.missionx.basemodel.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import de.cyritor.common.app.sync.model.PushMessage;
import de.cyritor.common.app.sync.model.SyncPushMessage;
import de.cyritor.missionx.basemodel.notifications.GameEndH2Notification;
import de.cyritor.missionx.basemodel.notifications.GameEndNotification;
import de.cyritor.missionx.basemodel.notifications.GameEndOT1Notification;
import de.cyritor.missionx.basemodel.notifications.GameEndOT2Notification;
import de.cyritor.missionx.basemodel.notifications.GameHalfTimeNotification;
import de.cyritor.missionx.basemodel.notifications.GameStart2ndHalfNotification;
import de.cyritor.missionx.basemodel.notifications.GameStartNotification;
import de.cyritor.missionx.basemodel.notifications.GameStartOT1Notification;
import de.cyritor.missionx.basemodel.notifications.GameStartOT2Notification;
import de.cyritor.missionx.basemodel.notifications.GameStartShootoutNotification;
import de.cyritor.missionx.basemodel.notifications.GoalNotification;
import de.cyritor.missionx.basemodel.notifications.Notification;
import de.cyritor.missionx.basemodel.notifications.VideoHighlightNotification;
import de.cyritor.missionx.sync.model.push.TweetMessage;

public class GsonSerialization {


    /**
     * The Notification subtypes are registered without a label, so the factory uses each class's
     * simple name, e.g. GoalNotification is written as "type":"GoalNotification". Renaming a class
     * therefore changes its label and stops stored JSON from being read. The PushMessage subtypes
     * use the short labels "t" and "s" instead. Registering the same class or label twice throws
     * IllegalArgumentException while this static field initializes.
     */
    public static final Gson serializer =
            new GsonBuilder()
                    .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(Notification.class, "type")
                                    .registerSubtype(GoalNotification.class)
                                    .registerSubtype(GameStartNotification.class)
                                    .registerSubtype(GameHalfTimeNotification.class)
                                    .registerSubtype(GameStart2ndHalfNotification.class)
                                    .registerSubtype(GameEndNotification.class)
                                    .registerSubtype(GameEndH2Notification.class)
                                    .registerSubtype(GameStartOT1Notification.class)
                                    .registerSubtype(GameEndOT1Notification.class)
                                    .registerSubtype(GameStartOT2Notification.class)
                                    .registerSubtype(GameEndOT2Notification.class)
                                    .registerSubtype(GameStartShootoutNotification.class)
                                    .registerSubtype(VideoHighlightNotification.class)
                    )
                    .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(PushMessage.class, "t")
                                    .registerSubtype(TweetMessage.class, "t")
                                    .registerSubtype(SyncPushMessage.class, "s")
                    )
                    .create();

}
