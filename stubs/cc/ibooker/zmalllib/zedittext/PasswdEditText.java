// Stand-in for the cc.ibooker zmalllib library (not served by any registry): password EditText, the right icon shows/hides it.
package cc.ibooker.zmalllib.zedittext;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * 默认以密码形式显示；点击右侧图标（布局中设置）切换明文/密文
 */
public class PasswdEditText extends DrawableEditText {

    public PasswdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        setOnDrawableRightListener(new OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick() {
                boolean hidden = getTransformationMethod() instanceof PasswordTransformationMethod;
                setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                setSelection(length());
            }
        });
    }
}
