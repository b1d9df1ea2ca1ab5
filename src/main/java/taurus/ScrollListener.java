package taurus;

/** Told how far the page scrolled since the last time. */
public interface ScrollListener {
    void onScroll(int dx, int dy);
}
