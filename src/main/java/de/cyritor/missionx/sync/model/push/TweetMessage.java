/*
 * Models a push message that carries one tweet-like Status, with nested User, Entities and Entry
 * types for its author and for spans of its text such as links and media. Field names keep the
 * snake_case of the JSON keys, so Gson maps them without a naming policy. StatusBuilder assembles
 * a minimal Status without any parsing.
 */
package de.cyritor.missionx.sync.model.push;

import com.google.gson.annotations.Expose;

import de.cyritor.common.app.sync.model.PushMessage;

import java.util.HashMap;
import java.util.List;

public class TweetMessage extends PushMessage {
    @Expose
    public Status tweet;

    public TweetMessage(Status tweet) {
        this.tweet = tweet;
    }

    @Override
    public String toString() {
        return "TweetMessage [tweet=" + tweet + ", dataVersion=" + "]";
    }

    public static class Status {
        @Expose
        public String text;
        @Expose
        public User user;
        @Expose
        public Status retweeted_status;
        @Expose
        public long id;
        @Expose
        public String lang;
        @Expose
        public Entities entities;

        public String created_at;

        public boolean isRetweet() {
            return !(retweeted_status == null);
        }

        /**
         * A status is usable only when both its text and its author are present; other fields may
         * still be null or zero.
         */
        public boolean isValid() {
            return !(text == null || user == null);
        }



        @Override
        public String toString() {
            return "Status{" +
                    "text='" + text + '\'' +
                    ", id=" + id +
                    '}';
        }

        public static class StatusBuilder{
            /**
             * The id argument goes to the author's User.id, not to Status.id, which stays 0. Since
             * user is always set, the result passes isValid whenever text is non-null.
             */
            public static Status create(String text, long id){
                Status s = new Status();
                s.text = text;

                User u = new User();
                u.id = id;
                s.user = u;

                s.lang = "de";

                Entities e = new Entities();
                s.entities = e;

                return s;
            }
        }

    }

    public static class User {

        @Expose
        public long id;
        @Expose
        public String screen_name;
        @Expose
        public String name;
        @Expose
        public String profile_image_url;

    }

    /**
     * Each key names an entity kind and maps to that kind's spans, so Gson reads it as a JSON
     * object of arrays.
     */
    public static class Entities extends HashMap<String, List<Entry>> {

    }

    public static class Entry {



        /**
         * Needs indices to be non-null with at least two elements, otherwise this throws; getEnd
         * reads the second element.
         */
        public int getStart(){
            return indices[0];
        }

        public int getEnd(){
            return indices[1];
        }

        @Expose
        public String type;
        @Expose
        public String text;
        @Expose
        public String url;
        @Expose
        public String display_url;

        @Expose
        public int[] indices;

        @Expose
        public String media_url_https;

        public Entry() {
        }

        public Entry(String text) {
            this.text = text;
        }


    }


}
