// Stand-in for the IronSource SDK, which can't be had here: the banner sizes, in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize
{
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize LARGE = new ISBannerSize(320, 90);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);
    // Adaptive; on a phone it is a 320x50 banner.
    public static final ISBannerSize SMART = new ISBannerSize(320, 50);

    private final int width;
    private final int height;

    /**
     * Private here, unlike the SDK's public custom-size constructor.
     */
    private ISBannerSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
}
