package unnamed;

public interface PageChangeCallback {
   void onPageRemoved(int position);

   void onPageSelected(int position);

   void onPageScrolled(int position, float offset);
}
