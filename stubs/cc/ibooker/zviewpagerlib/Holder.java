// Stand-in for the cc.ibooker zviewpagerlib library (not served by any registry): the zmalllib page holder.
package cc.ibooker.zviewpagerlib;

public interface Holder<T> extends cc.ibooker.zmalllib.zviewpager.Holder<T> {
}
