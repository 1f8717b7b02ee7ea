package de.cyritor.android.mission.bundesliga.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
  /**
   * Pages shrink to no less than 90% of their size.
   */
  private static float minScale = 0.9f;
  /**
   * With maxAlpha 1 the alpha term (1 - maxAlpha) is 0, so pages in [-1,1] stay fully opaque.
   */
  private static float maxAlpha = 1f;

  @Override
  public void transformPage(View view, float position) {

    int pageWidth = view.getWidth();
    int pageHeight = view.getHeight();

    if (position < -1) { // [-Infinity,-1)
      // This page is way off-screen to the left.
      view.setAlpha(0);

    } else if (position <= 1) { // [-1,1]
      // Modify the default slide transition to
      // shrink the page as well
      float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
      // Position 0.5 gives scale max(0.9, 0.5) = 0.9. A 1000 px wide page then gets horzMargin 50.
      float vertMargin = pageHeight * (1 - scaleFactor) / 2;
      float horzMargin = pageWidth * (1 - scaleFactor) / 2;
      if (position < 0) {
        // Shifts the shrunk page toward the centre, closing part of the gap scaling leaves.
        view.setTranslationX(horzMargin - vertMargin / 2);
      } else {
        view.setTranslationX(-horzMargin + vertMargin / 2);
      }

      // Scale the page down (between minScale and 1)
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
      // Set the alpha relative to the page's size.
      view.setAlpha(
          maxAlpha + (scaleFactor - minScale) /
              (1 - minScale) * (1 - maxAlpha)
      );

    } else { // (1,+Infinity]
      // This page is way off-screen to the right.
      view.setAlpha(0);
    }
  }
}
