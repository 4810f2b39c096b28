/*
 * Adapts an xUtils file-download callback into abstract lifecycle hooks that a subclass
 * implements. Most callbacks post their work to the Handler, so the hooks run on that handler's
 * thread; onStart and the LOADING state change run on the calling thread. startCount separates a
 * first start from a resume, and pauseRequested turns the next cancel into a pause. startTime and
 * elapsed sum the download time across sessions for speed reporting. A finished download is
 * checked for length, renamed from its temporary name, and checked against the server hash before
 * the code chooses between onComplete and onDownloadError.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 维护一个下载任务
 * 最终下载回调
 */
public abstract class DownloadCallback extends RequestCallBack<File> {

	private Logger log = Logs.getLogger(DownloadCallback.class);
	
	/**
	 * Every posted Runnable in this class runs on this handler's thread.
	 */
	private final Handler handler;			//消息处理器

	/**
	 * onStart reports the STARTED state only while this is set.
	 */
	private HttpHandler<File> httpHandler;	//下载请求

	private String taskKey;					//下载任务的唯一坐标

	/**
	 * Zero until the first onStart; incremented on every onStart.
	 */
	private int startCount = 0;				//开始计数

	/**
	 * Set before a cancel so that onCancelled reports a pause; reset once consumed.
	 */
	private boolean pauseRequested = false;	//请求暂停


	

	/**
	 * Set at each onStart and zeroed in onCancelled.
	 */
	private long startTime;	//下载时间起点
	/**
	 * Milliseconds from sessions ended by onCancelled, added to the current session when the speed
	 * is reported.
	 */
	private long elapsed;	//下载耗时

	
	public DownloadCallback(Handler handler) {
		this.handler = handler;
	}
	
	
	//---------------------[Getter Setter]
	protected Handler getHandler(){
		return handler;
	}

	public void setTaskKey(String key) {
		this.taskKey = key;
	}
	
	public HttpHandler<File> getHttpHandler() {
		return httpHandler;
	}

	public void setHttpHandler(HttpHandler<File> httpHandler) {
		this.httpHandler = httpHandler;
	}

	
	//---------------------[common]

	/**
	 * 检查磁盘空间
	 */
	protected void checkDiskSpace(){
		
		// 向上查找已存在的目录
		String path = FileUtils.getParentPath(getFileSavePath());
		// Climbs from the save file's parent until it reaches an existing directory, because
		// StatFs needs a real path.
		while(!FileUtils.isDirExist(path)){
			path = FileUtils.getParentPath(path);
		}

		final StatFs fs = new StatFs(path);

		long bolcksize , availableBlocks;
		// The long getters exist from API 18; older devices use the int versions.
		if (Build.VERSION.SDK_INT >= 18) {
			bolcksize = fs.getBlockSizeLong();
			availableBlocks = fs.getAvailableBlocksLong();
		} else {
			bolcksize = fs.getBlockSize();
			availableBlocks = fs.getAvailableBlocks();
		}
		// For example, 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
		final long available = availableBlocks * bolcksize;

		// Warns when less than 20,480 bytes would remain after the file. For example, 4,096,000
		// available and a total of 4,090,000 leave 6,000, so onDiskSpaceLow is posted. A file
		// larger than the free space gives a negative gap and also warns.
		if (available - getTotalLength() < 20480L) {
			log.warn("[downloadException] [avaliable size:{}KB] [file size:{}KB] [left:{}KB]",
					available >> 10,
					getTotalLength() >> 10,
					(available - getTotalLength()) >> 10);
			// The hook runs later on the handler thread, and any exception from it is logged
			// instead of thrown.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						onDiskSpaceLow(available);
					} catch (Exception e) {
						log.error(LogTag.nibaogang, e);
					}
				}
			});
		}
	}

	/**
	 * 统计下载速度
	 */
	protected void reportDownloadSpeed(){
		final long size = getTotalLength();// 单位是byte
		// Only files of at least 1,048,576 bytes, where size >> 20 is 1 or more, are reported.
		if(size > 0 && size >> 20 >= 1){ //1M以上的文件才统计下载速度 
			// Milliseconds of the current session plus those of earlier sessions.
			double during = System.currentTimeMillis() - startTime + elapsed;
			// KB per second, floored. For example, 2,097,152 bytes (2,048 KB) over 4,000 ms gives
			// floor(2,048,000 / 4,000) = 512.
			final double speed = Math.floor((getTotalLength() >> 10) * 1000 / during);
			handler.post(new Runnable() {
				@Override
				public void run() {
					AnalyticsParams params = Analytics.newParams();
					params.put("path", getFileSavePath());
					params.put("dev_value", speed);
					Analytics.track(TrackEvent.dev_download_speed, params);
				}
			});
		}
	}
	
	public void setPauseRequested(boolean pauseRequested) {
		this.pauseRequested = pauseRequested;
	}
	
	
	
	
	//---------------------[事件处理]
	
	/**
	 * 获取文件大小
	 */
	protected abstract long getTotalLength();
	/**
	 * 文件大小变化
	 */
	protected abstract void onLengthChanged(long oldLength, long newLength);
	
	/**
	 * 获取文件保存地址
	 */
	public abstract String getFileSavePath();
	/**
	 * 是否校验文件哈希
	 */
	protected abstract boolean isCheckFileHash();
	protected abstract String getServerHash();
	/**
	 * 获取任务key
	 */
	protected abstract String getTaskKey();
	/**
	 * 更新文件大小
	 *
	 * @param length
	 */
	protected abstract void onTotalLengthChanged(long length);
	/**
	 * 新任务开始
	 */
	protected abstract void onFirstStart();
	/**
	 * 恢复任务
	 */
	protected abstract void onResumeDispatch();
	/**
	 * 任务进度
	 *
	 * @param current
	 * @param total
	 */
	protected abstract void onProgress(long current, long total);
	/**
	 * 下载异常
	 *
	 * @param exception
	 */
	protected abstract void onException(DownloadException exception);
	/**
	 * 取消任务
	 */
	protected abstract void onCancelDispatch();
	/**
	 * 暂停任务
	 */
	protected abstract void onPauseDispatch();
	/**
	 * 磁盘空间警告
	 *
	 * @param availableSize
	 */
	protected abstract void onDiskSpaceLow(long availableSize);
	/**
	 * 下载完成 
	 */
	protected abstract void onComplete();
	/**
	 * 下载错误
	 *
	 * @param downloadException
	 */
	protected abstract void onDownloadError(DownloadException downloadException);
	/**
	 * 下载状态
	 *
	 * @param newState
	 */
	protected abstract void onStateChanged(HttpHandler.State newState);
	
	
	@Override
	public void onCancelled() {
		super.onCancelled();
		handler.post(new Runnable() {
			@Override
			public void run() {

				log.info("[new_download] [callback] [onCancelled] [start] [key:{}]", getTaskKey());

				// Dequeues by the taskKey field set through setTaskKey, while the logs use the
				// abstract getTaskKey().
				DownloadManager2.getInstance()
						.dequeue(taskKey);
				//下载取消
				log.debug("[new_download] [callback] [onCancelled] [set cancel state]");
				onStateChanged(HttpHandler.State.CANCELLED);

				//下载总时间
				final long temp = System.currentTimeMillis() - startTime;
				elapsed += temp;
				startTime = 0;

				//下载暂停
				if (pauseRequested) {
					pauseRequested = false;
					log.debug("[new_download] [callback] [onCancelled] [dispatchPaused]");
					onPauseDispatch();
				} else {
					log.debug("[new_download] [callback] [onCancelled] [dispatchCancelled]");
					onCancelDispatch();
				}

				log.info("[new_download] [callback] [onCancelled] [end] [key:{}]", getTaskKey());
			}
		});
	}

	@Override
	public void onFailure(final HttpException exception, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				log.info("[new_download] [callback] [onFailure] [start] [key:{}]", getTaskKey());

				DownloadManager2.getInstance()
						.dequeue(taskKey);
				final int errorCode = exception.getExceptionCode();
				log.warn("[new_download] [callback] [onFailure] [key:{}] [errorCode:{}] [message:{}]",
						getTaskKey(),
						errorCode,
						message);

				switch (errorCode) {
				// Code 0 is treated as a pause, with the CANCELLED state, rather than as an error.
				case 0:
					handleCodeZero();
					break;
				case 404:
					handle404(message);
					break;
				case 416:
					handle416();
					break;
				default:
					handleDefaultFailure(message);
					break;
				}
				log.info("[new_download] [callback] [onFailure] [end] [key:{}]", getTaskKey());
			}
		});
	}

	/**
	 * 其他错误码：连接错误
	 *
	 * @param message
	 */
	private void handleDefaultFailure(String message){
		log.debug("[new_download] [callback] [handleDefault] [onCancelled] [dispatchException] [default]");
		// Disk space and speed are checked first, then the FAILURE state and a connectionError are
		// delivered through onException, not through onDownloadError.
		checkDiskSpace();
		reportDownloadSpeed();

		log.debug("[new_download] [callback] [handleDefault] [onFailure] [set failure state]");
		onStateChanged(HttpHandler.State.FAILURE);
		DownloadException e = new DownloadException(ErrorCode2.connectionError, null, message);
		onException(e);
	}

	/**
	 * 错误码0：按暂停处理
	 */
	private void handleCodeZero(){
		log.debug("[new_download] [callback] [handle0] [onCancelled] [dispatchPaused] [0]");
		checkDiskSpace();
		reportDownloadSpeed();

		log.debug("[new_download] [callback] [handle0] [onFailure] [set failure state]");
		onStateChanged(HttpHandler.State.CANCELLED);
		onPauseDispatch();
	}

	/**
	 * 错误码404
	 *
	 * @param message
	 */
	private void handle404(String message){
		checkDiskSpace();
		reportDownloadSpeed();
		// 资源失效
		log.debug("[new_download] [callback] [handle404] [onFailure] [set failure state]");
		onStateChanged(HttpHandler.State.FAILURE);

		// A 404 is reported with the same connectionError code as the default case, carrying the
		// server message.
		DownloadException e  = new DownloadException(ErrorCode2.connectionError, null, message);
		log.debug("[new_download] [callback] [handle404] [onCancelled] [dispatchException] [404]");
		onException(e);
	}

	/**
	 * 错误码416
	 */
	private void handle416(){
		log.debug("[new_download] [callback] [handle416] [onFailure] [handle416]");
		// 范围出错：文件可能已经下载完了，需要再重命名一次临时文件
		final String fileSavePath = getFileSavePath();
		log.debug("[new_download] [callback] [handle416] [onFailure] [handle416] [fileSavePath:{}]", fileSavePath);

		boolean isFileExist = FileUtils.exists(fileSavePath);
		log.debug("[new_download] [callback] [handle416] [onFailure] [handle416] [isFileExist:{}]", isFileExist);
		if (isFileExist) {
			// An existing saved file counts as success only if the hash check passes; otherwise
			// fileHashError is reported.
			final boolean checkFileHash = checkFileHash(fileSavePath);
			if (checkFileHash) {
				log.debug("[new_download] [callback] [onSuccess] [handle416] [set success state]");
				reportDownloadSpeed();
				handleSuccess();
			} else {
				log.debug("[new_download] [callback] [onFailure] [handle416] [set failure state] [hash error]");
				handleFailure(new DownloadException(ErrorCode2.fileHashError));
			}
		} else {
			// The temporary copy sits at the save path plus the temporary suffix that onSuccess
			// strips.
			final String fileTempPath = fileSavePath + ".vlifetemp";
			log.debug("[new_download] [callback] [onFailure] [handle416] [tempPath:{}]", fileTempPath);
			boolean isFileTempExist = FileUtils.exists(fileTempPath);
			log.debug("[new_download] [callback] [onFailure] [handle416] [isFileTempExist:{}]", isFileTempExist);
			if (isFileTempExist) {
				boolean renameResult = FileUtils.rename(fileTempPath, fileSavePath);
				log.debug("[new_download] [callback] [onFailure] [handle416] [renameResult:{}]", renameResult);
				if (renameResult) {
					final boolean checkFileHash = checkFileHash(fileSavePath);
					if (checkFileHash) {
						log.debug("[new_download] [callback] [onFailure] [handle416] [onSuccess] [set success state]");
						reportDownloadSpeed();
						handleSuccess();
					} else {
						log.debug("[new_download] [callback] [onFailure] [handle416] [set failure state] [hash error]");
						handleFailure(new DownloadException(ErrorCode2.fileHashError));
					}
					// Returns here so a renamed file does not fall through to the fileError report
					// below.
					return;
				}
			}
			log.debug("[new_download] [callback] [onFailure] [handle416] [set failure state]");
			// Reached when the temporary file is missing or the rename fails.
			handleFailure(new DownloadException(ErrorCode2.fileError));
		}
	}


	/**
	 * [onLoading] [setNewTotalLength:{}]
	 */
	@Override
	public void onLoading(final long total, final long current, final boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// This state change runs on the network callback's thread; the rest is posted.
		onStateChanged(HttpHandler.State.LOADING);

		// Read before posting, so the comparison uses the length known at callback time. For
		// example, an old value of 0 and a total of 5,000 trigger both length hooks before
		// progress.
		final long oldTotal = getTotalLength();
		handler.post(new Runnable() {
			@Override
			public void run() {
		
				log.verbose("[new_download] [callback] [onLoading] [{}/{}] [old total:{}]", current, total, oldTotal);
				if (oldTotal != total) {
					log.debug("[onLoading] [setNewTotalLength:{}]", total);
					// The stored total is updated first, then the change from oldTotal to total is
					// reported.
					onTotalLengthChanged(total);
					onLengthChanged(oldTotal, total);
				}
				onProgress(current, total);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();

		log.info("[new_download] [callback] [onStart] [start] [key:{}]", getTaskKey());

		if (getHttpHandler() != null) {
			log.debug("[new_download] [callback] [onStart] [set started state]");
			onStateChanged(HttpHandler.State.STARTED);
		}
		// Marks the start of a session for the speed report.
		startTime = System.currentTimeMillis();

		// Post-increment: the first call sees 0 and runs onFirstStart, and every later start runs
		// onResumeDispatch.
		if (startCount++ == 0) {
			log.debug("[new_download] [callback] [onStart] [dispatchStart]");
			onFirstStart();
		} else {
			log.debug("[new_download] [callback] [onStart] [dispatchResume]");
			onResumeDispatch();
		}

		log.info("[new_download] [callback] [onStart] [end] [key:{}]", getTaskKey());
	}

	@Override
	public void onSuccess(final ResponseInfo<File> responseInfo) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				
				log.info("[new_download] [callback] [onSuccess] [start====>] [key:{}]", getTaskKey());
				DownloadManager2.getInstance()
						.dequeue(taskKey);
				//结果文件
				File resultFile = responseInfo.result;
				if (resultFile == null) {
					//文件为空
					log.error(LogTag.zhangyiming,
							"[new_download] [callback] [onSuccess======>onFailure] resultFile is null");
					// A null result file is a fileError, with no rename or hash check.
					handleFailure(new DownloadException(ErrorCode2.fileError));
					return;
				}
				//结果路径
				String resultPath = resultFile.getAbsolutePath();
				
				log.info("[new_download] [callback] [onSuccess] [start] [key:{}] [total length:{}] [result length:{}]",
						getTaskKey(),
						getTotalLength(),
						resultFile.length());
				// A length that differs from the expected total fails with fileError before any
				// rename.
				if (getTotalLength() != resultFile.length()) {

					//日志
					log.error(LogTag.zhangbo,
							"[new_download] [callback] [onSuccess======>onFailure] ??fatal what? length not match {}:{}",
							getTotalLength(), resultFile.length());
					
					//异常
					handleFailure(new DownloadException(ErrorCode2.fileError));
					
					return;
				}

				// 重命名
				int index = resultPath.indexOf(".vlifetemp");
				log.info("[new_download] [callback] [onSuccess] [prepare rename] [temp path:{}] [index:{}]", resultPath, index);
				String targetPath = resultPath;
				boolean renameResult = true;
				if (index >= 0) {
					targetPath = resultPath.substring(0, index);
					renameResult = FileUtils.rename(resultPath, targetPath);
				}

				log.info("[new_download] [callback] [onSuccess] [renameResult:{}] [target path:{}]",
						renameResult,
						targetPath);

				if (renameResult) {
					//重命名成功（有可能前后名相同）
					final boolean checkHash = checkFileHash(targetPath);
					log.debug("[new_download] [callback] [onSuccess] [checkFileHash] [checkHashResult:{}]",
							checkHash);
					if (checkHash) {
						log.debug("[new_download] [callback] [onSuccess] [set success state]");
						reportDownloadSpeed();
						handleSuccess();
						log.info("[new_download] [callback] [onSuccess] [end success] [key:{}]", getTaskKey());
					} else {
						//hash 验证失败
						log.warn("[new_download] [callback] [onSuccess] [set failure state] [hash failure]");
						handleFailure(new DownloadException(ErrorCode2.fileHashError));
						log.info("[new_download] [callback] [onSuccess] [end failure] [hash failure] [key:{}]", getTaskKey());
					}

				} else {

					//重命名失败
					log.warn("[new_download] [callback] [onSuccess] [set failure state] [rename error]");
					handleFailure(new DownloadException(ErrorCode2.fileError));
					log.info("[new_download] [callback] [onSuccess] [end failure] [rename error] [key:{}]", getTaskKey());
				}
			}
		});
	}

	/**
	 * 下载成功
	 */
	private void handleSuccess(){
		log.debug("[new_download] [callback] [handleSuccess]");
		onStateChanged(HttpHandler.State.SUCCESS);
		onComplete();
	}

	private void handleFailure(DownloadException exception){
		log.debug("[new_download] [callback] [handleFailure]");
		// Unlike the connection failures, which use onException, file and hash errors end in
		// onDownloadError.
		onStateChanged(HttpHandler.State.FAILURE);
		onDownloadError(exception);
	}

	/**
	 * 校验文件哈希
	 *
	 * @param filePath
	 * @return 不需校验或校验通过时为true
	 */
	private boolean checkFileHash(String filePath){
		// Stays true when hashing is disabled, so an unchecked file passes.
		boolean result = true;
		final boolean isCheckHash = isCheckFileHash();
		log.debug("[new_download] [callback] [onSuccess] [checkFileHash] [isCheckFileHash:{}]",
				isCheckHash);
		if (isCheckHash) {
			String fileHash = FileUtils.getFileHash(filePath);
			String serverHash = getServerHash();
			log.debug("[new_download] [callback] [onSuccess] [checkFileHash] [fileHash:{} serverHash:{}]",
					fileHash,
					serverHash);
			// TextUtils.equals treats two nulls as equal and a single null as different. The
			// server hash is fetched again here.
			if (!TextUtils.equals(fileHash, getServerHash())) {
				result = false;
			}
		}
		log.debug("[new_download] [callback] [onSuccess] [checkHash] [result checkHashResult:{}]", result);
		return result;
	}

}
