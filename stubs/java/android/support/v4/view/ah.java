package android.support.v4.view;

/**
 * Stand-in for the support library's page-change listener under its shortened name "ah", which the
 * app's pager listeners implement: a(int) page selected, a(int, float, int) page scrolled,
 * b(int) scroll state. The default methods hand the ViewPager callbacks on to them, so an
 * implementer can be passed straight to ViewPager.setOnPageChangeListener.
 */
public interface ah extends ViewPager.OnPageChangeListener {

    void a(int position);

    void a(int position, float positionOffset, int positionOffsetPixels);

    void b(int state);

    @Override
    default void onPageSelected(int position) {
        a(position);
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
