// Small working replacement for xUtils' bitmap loading: where a loaded bitmap came from, as
// BitmapUtils reports it to BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	/** 内存缓存 */
	MEMORY_CACHE,
	/** 磁盘缓存 */
	DISK_CACHE,
	/** 从地址（网络或文件）加载 */
	URI
}
