// Stand-in for the cc.ibooker zviewpagerlib library (not served by any registry): the zmalllib holder creator.
package cc.ibooker.zviewpagerlib;

public interface HolderCreator<H> extends cc.ibooker.zmalllib.zviewpager.HolderCreator<H> {
}
