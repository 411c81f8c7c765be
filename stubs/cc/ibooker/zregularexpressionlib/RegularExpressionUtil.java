// Stand-in for the cc.ibooker zregularexpressionlib library (not served by any registry): the same checks as zmalllib's.
package cc.ibooker.zregularexpressionlib;

public class RegularExpressionUtil extends cc.ibooker.zmalllib.utils.RegularExpressionUtil {
}
