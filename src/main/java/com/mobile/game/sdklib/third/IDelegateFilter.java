package com.mobile.game.sdklib.third;

/**
 * 外部传入的sdk代理过滤器
 */
public interface IDelegateFilter {

    /**
     * @return true when the delegate counts for the query
     */
    boolean doFilter(IThirdSDKDelegate delegate);
}
