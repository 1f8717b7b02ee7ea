/*
 * Plain fields that Gson fills from an activities feed response: posts, each wrapping an object
 * whose attachments may carry images. getContent falls back from the post title to the object
 * content to the content of the first image attachment, and getURL chooses between an attachment's
 * two image sizes.
 */
package de.cyritor.android.mission.bundesliga.gplus;

import java.util.List;

public class GooglePlusAPIResponse {
    public List<GooglePlusPost> items;

    public static class GooglePlusPost {
        public String kind;
        public String title;
        public String url;
        public String updated;
        public GooglePlusObject object;

        public String getContent() {
            if (!title.equals("")) {
                return title;
            } else {
                return object.getContent();
            }
        }
    }


    public static class GooglePlusObject {
        public String objectType;
        public String content;
        public List<GooglePlusAttachment> attachments;

        public String getContent() {
            if (!content.equals("")) {
                return content;
            } else {
                return getFirstImageLikeAttachment().content;
            }
        }

        public boolean hasImageLikeAttachment() {
            for (GooglePlusAttachment attachment : attachments) {
                if (attachment.image != null) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Scans attachments in list order and returns the first whose image field is set, or null
         * when none has one; hasImageLikeAttachment applies the same test.
         */
        public GooglePlusAttachment getFirstImageLikeAttachment() {
            for (GooglePlusAttachment attachment : attachments) {
                if (attachment.image != null) {
                    return attachment;
                }
            }
            return null;
        }
    }

    public static class GooglePlusAttachment {
        public String objectType;
        public String displayName;
        public String content;
        public GooglePlusImage image;
        public GooglePlusImage fullImage;

        public String getURL() {
            // For a thumbnail narrower than 200 the full image is preferred when present; e.g.
            // width 150 with fullImage set gives fullImage.url, while width 400 gives image.url.
            if(fullImage != null && image.width < 200) {
                return fullImage.url;
            } else {
                return image.url;
            }
        }
    }

    public static class GooglePlusImage {
        public String url;
        public String type;
        public int width;
        public int height;
    }
}
