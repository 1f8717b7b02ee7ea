/*
 * Keeps only the posts whose object has at least one attachment with an image, in their original
 * order; a post whose check throws, for example because its object or attachment list is null, is
 * silently dropped.
 */
package de.cyritor.android.mission.bundesliga.gplus;

import java.util.ArrayList;
import java.util.List;

public class GooglePlusFilter {


    public static List<GooglePlusAPIResponse.GooglePlusPost> filterPosts(GooglePlusAPIResponse resultObject) {
        ArrayList<GooglePlusAPIResponse.GooglePlusPost> retVal = new ArrayList<GooglePlusAPIResponse.GooglePlusPost>();

        for (GooglePlusAPIResponse.GooglePlusPost post : resultObject.items) {
            try {
                if (post.object.hasImageLikeAttachment()) {
                    retVal.add(post);
                }
            } catch (Exception e) {
                //Ignore
            }
        }
        return retVal;
    }
}
