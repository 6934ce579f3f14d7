package com.valrelia.aliplayer.gesture;

/**
 * 手势（亮度、音量、进度）提示框的管理；播放页只持有并释放它的引用
 */
public class GestureDialogManager {
}
