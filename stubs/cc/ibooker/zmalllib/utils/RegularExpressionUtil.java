// Stand-in for the cc.ibooker zmalllib library (not served by any registry): name and mobile number checks.
package cc.ibooker.zmalllib.utils;

import java.util.regex.Pattern;

public class RegularExpressionUtil {

    /**
     * 真实姓名：2~7个中文，或者3~10个英文字母
     */
    public static boolean isName(String name) {
        return name != null && (Pattern.matches("^[\\u4e00-\\u9fa5]{2,7}$", name)
                || Pattern.matches("^[A-Za-z]{3,10}$", name));
    }

    /**
     * 中国大陆手机号：1开头的11位数字，第二位3~9
     */
    public static boolean isPhone(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
