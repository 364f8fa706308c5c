/*
 * Three callbacks report page scroll state, selected position and scroll offset.
 */
package unnamed;

public interface PageChangeCallback {
   void onPageScrollStateChanged(int state);

   void onPageSelected(int position);

   void onPageScrolled(int position, float offset);
}
