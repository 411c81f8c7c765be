// Stand-in for the cc.ibooker zmalllib library (not served by any registry): makes a Holder per GeneralVpLayout page.
package cc.ibooker.zmalllib.zviewpager;

public interface HolderCreator<H> {
    H createHolder();
}
