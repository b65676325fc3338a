// Stand-in for BigImageViewPager's OnBigImagePageChangeListener (cc.shinichi.library, not served):
// the page changes of the preview's pager.
package cc.shinichi.library.view.listener;

public interface OnBigImagePageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
