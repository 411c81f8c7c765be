// Stand-in for the cc.ibooker zregularexpressionlib library (not served by any registry): the same check as zmalllib's.
package cc.ibooker.zregularexpressionlib;

public class ValidIDCard extends cc.ibooker.zmalllib.utils.ValidIDCard {
}
