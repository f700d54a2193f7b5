/*
 * Resolves a resource id by name and type in the app's own package. It also returns 0 when
 * getIdentifier throws, and DeviceInfo treats 0 as "resource absent".
 */
package com.talletra.net;

import android.content.Context;

public class ResourceUtil {
    private static final String TAG = ResourceUtil.class.getSimpleName();

    /**
     * 获取整型资源变量的id
     *
     * @param context 上下文
     * @param name    资源变量名称
     * @param defType 资源变量类型
     * @return 如果找到返回id，否则返回0
     */
    public static int getResourceId(Context context, String name, String defType) {

        int result = 0;
        try {
            result = context.getResources().getIdentifier(name, defType,
                    context.getPackageName());
        } catch (Exception e) {
        	 Logger.logInfo("la", e.getMessage());
        }

        return result;

    }
}
