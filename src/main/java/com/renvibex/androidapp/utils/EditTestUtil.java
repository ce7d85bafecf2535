/*
 * Checks that an EditText holds text, optionally within length bounds. The bounded overloads build
 * on the plain check, and each one reads et's text, so et must not be null.
 */
package com.renvibex.androidapp.utils;

import android.widget.EditText;

/**
 * Function:验证判断用户输入内容工具类
 */
public class EditTestUtil {

    public static boolean isTrue(EditText et){
        boolean result = false;
        if(et.getText()!=null && !"".equals(et.getText().toString())){
            result = true;
        }
        return result;
    }
    public static boolean isTrue(EditText et,int minLenth){
        boolean result = false;
        if(isTrue(et) && et.getText().toString().length()>=minLenth ){
            result = true;
        }
        return result;
    }
    public static boolean isLin(EditText et,int minLenth){
        boolean result = false;
        if(isTrue(et) && et.getText().toString().length()>=minLenth ){
            result = true;
        }
        return result;
    }
    /**
     * Both bounds are inclusive, so "abc" passes for min 3 and max 5. Empty text fails every
     * overload, while text made only of spaces counts as present.
     */
    public static boolean isTrue(EditText et,int minLenth,int maxLenth){
        boolean result = false;
        if(isTrue(et,minLenth) && et.getText().toString().length()<=maxLenth ){
            result = true;
        }
        return result;
    }
}
