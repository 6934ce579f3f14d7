// Stand-in for the Umeng share SDK (not served by any registry): where a share goes.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
