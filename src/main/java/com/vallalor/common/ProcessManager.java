/*
 * Runs TextMessageProcess requests on a shared pool of daemon threads and reposts each result to
 * the main thread. The singleton owns the pool. addProcess wraps the caller's listener so that
 * onDone runs on the main looper, and the callback is dropped when the request was canceled before
 * the posted callback ran.
 */
package com.vallalor.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.resp.BaseResp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程执行请求, 并在主线程回调 listener.onDone
 */
public class ProcessManager {

	private static ProcessManager instance;

	// 守护线程, 不阻止进程退出
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ProcessManager");
			thread.setDaemon(true);
			return thread;
		}
	});

	private ProcessManager() {
	}

	public static synchronized ProcessManager getInstance() {
		if (instance == null) {
			instance = new ProcessManager();
		}
		return instance;
	}

	/**
	 * 提交一个请求; listener 可以为 null(不关心结果)
	 */
	public TextMessageProcess addProcess(Context context, BaseReq req,
			final ProcessListener listener) {
		// A one-element array, so the anonymous listener can reach the process that is created
		// after it.
		final TextMessageProcess[] process = new TextMessageProcess[1];
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		ProcessListener mainListener = null;
		if (listener != null) {
			mainListener = new ProcessListener() {
				@Override
				public boolean onDone(final BaseResp responseBean) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// 在排队期间被取消的请求不再回调
							if (!process[0].isCanceled) {
								listener.onDone(responseBean);
							}
						}
					});
					return true;
				}
			};
		}
		// A null listener reaches the process as null, so the process sends the request and then
		// discards the response.
		process[0] = new TextMessageProcess(context, req, mainListener);
		executor.execute(process[0]);
		return process[0];
	}
}
