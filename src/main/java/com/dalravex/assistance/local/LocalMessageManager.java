/*
 * Keeps a non-blocking TCP connection to a local gateway address and exchanges newline-separated,
 * compressed Base64 text frames with it. start creates two HandlerThreads that share one channel
 * and one Selector. The connect loop runs every 15 s; it reconnects when isConnected is false and
 * drops the channel when mLastDate is older than the broadcast time. The reader loop runs every
 * 300 ms and selects on that Selector, dispatching connect, read and write events. sendMessage
 * batches encoded lines into writeData, which stages bytes in mWriteBuf and leaves unsent bytes
 * for processWrite. Decoded frames and connect/disconnect events go to the IMsgReceiveListener.
 */
package com.dalravex.assistance.local;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.solrono.assistance.GlobalEntity;
import com.dalravex.assistance.core.IMsgReceiveListener;
import com.dalravex.assistance.core.IZytStandbyApplication;
import com.dalravex.assistance.utils.ZipUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("HandlerLeak")
public class LocalMessageManager implements IZytStandbyApplication {
	private static final String TAG = "LocalMessageManager";
	/**
	 * Runs localConnectRunnable, which connects, checks the heartbeat and reconnects; it also runs
	 * every removeChannel posted by offline.
	 */
	private Handler mLocalConnectHandler;
	private HandlerThread mLocalConnectHandlerThread;

	/**
	 * Runs localMessageRunnable, which selects on mSelector and handles read and write events.
	 */
	private Handler mLocalMessageManagerReaderHandler;
	private HandlerThread mLocalMessageManagerReaderHandlerThread;
	
	private IMsgReceiveListener mReceiverListener;
	/**
	 * The channel, selector and address are shared by both worker threads and cleared together in
	 * removeChannel.
	 */
	private SocketChannel mChannel;
	private Selector mSelector;
	private SocketAddress mSocketAddress;
	private String mAddress;
	/**
	 * Time in ms of the last completed connect or of the last read that returned data; the connect
	 * loop compares it with GlobalEntity.getBROADCAST_TIME().
	 */
	private long mLastDate;

	/**
	 * The buffer sizes are compile-time constants, so these initializers see their values even
	 * though they are declared further down.
	 */
	private ByteBuffer mReadBuf = ByteBuffer.allocateDirect(READ_BUFFER_SIZE);
	private ByteBuffer mWriteBuf = ByteBuffer.allocateDirect(WRITE_BUFFER_SIZE);

	/**
	 * The buffer size to read from the socket
	 */
	private static final int READ_BUFFER_SIZE = 2 * 1024 * 1024;

	/**
	 * The buffer size to write to the socket
	 */
	private static final int WRITE_BUFFER_SIZE = 2 * 1024 * 1024;

	/**
	 * Set only in processConnect after finishConnect succeeds, and cleared first in removeChannel.
	 */
	private final AtomicBoolean mConnected = new AtomicBoolean(false);

	private AtomicLong mBytesOut = new AtomicLong(0);

	private AtomicLong mBytesIn = new AtomicLong(0);

	/**
	 * mIsRun is read and written under mLockedObject, while mIsStopping is set before that lock is
	 * taken so the running loops can see a stop request early.
	 */
	private boolean mIsRun = false;
	private boolean mIsStopping = false;
	private Object mLockedObject = new Object();

	public LocalMessageManager() {
		mIsRun = false;
		mIsStopping = false;
	}

	/**
	 * 开启服务,等待连接网关之后启动与网关的数据传输.
	 */
	public boolean start(String _address) {
		// Cleared outside the lock so that a start after stop lets the new loops run instead of
		// exiting at once.
		mIsStopping = false;
		synchronized (mLockedObject) {
			if (mIsRun) {
				/* 已经启动服务 */
				return true;
			}

			if (isConnected()) {
				removeChannel();
			}

			// An empty address returns false before any thread is created; a null address throws
			// here.
			if (_address.length() <= 0) {
				return false;
			}

			mAddress = _address;

			mLastDate = System.currentTimeMillis();

			/* LocalConnect Thread */
			mLocalConnectHandlerThread = new HandlerThread("DalraVex.LocalConnectService");
			mLocalConnectHandlerThread.start();
			mLocalConnectHandler = new Handler(mLocalConnectHandlerThread.getLooper());
			// The first connect attempt runs at once on the connect thread.
			mLocalConnectHandler.post(localConnectRunnable);

			/* LocalReader Thread */
			mLocalMessageManagerReaderHandlerThread = new HandlerThread("DalraVex.LocalMessageService");
			mLocalMessageManagerReaderHandlerThread.start();
			mLocalMessageManagerReaderHandler = new Handler(mLocalMessageManagerReaderHandlerThread.getLooper());
			// Until the connection is established, the reader task only reposts itself every 300
			// ms.
			mLocalMessageManagerReaderHandler.postDelayed(localMessageRunnable, 300);

			mIsRun = true;
			return mIsRun;
		}
	}

	/**
	 * 初始化与网关的连接,发送连接请求并处理连接事件
	 */
	private void initConnection() {
		try {
			// Resolves the host on the connect thread, using the port from GlobalEntity.
			mSocketAddress = new InetSocketAddress(mAddress, GlobalEntity.getTCP_SRV_PORT());

			mSelector = Selector.open();

			mChannel = SocketChannel.open();

			String _strLocalIP = mChannel.socket().getLocalAddress().getHostAddress();
			if (TextUtils.isEmpty(_strLocalIP)) {
			}

			// Non-blocking mode must be set before register, or register throws
			// IllegalBlockingModeException.
			configureChannel(mChannel);

			// In non-blocking mode connect usually returns before the handshake ends, and
			// completion is reported through OP_CONNECT.
			mChannel.connect(mSocketAddress);
			mChannel.register(mSelector, SelectionKey.OP_CONNECT);
			Log.d(TAG, "发送连接请求:" + mAddress);

			Thread.sleep(150);

			// select blocks this thread until a key is ready; processConnect then finishes the
			// handshake and switches interest to OP_READ.
			if (mSelector.select() > 0 && mChannel.isOpen()) {
				processSelectedKeys(mSelector.selectedKeys());
			}

		} catch (Exception e) {
			// Any failure, including an unresolvable host, is only logged; isConnected stays
			// false, so the next connect-loop pass retries.
			try {
				Log.e(TAG, "本地连接发生失败");
			} catch (Exception e1) {
				Log.e(TAG, "初始化连接失败！");
			}
		}
	}

	/**
	 * 移除连接资源
	 */
	private synchronized void removeChannel() {
		try {
			// Cleared first so isConnected reports false before the resources are released;
			// pending unsent and unread bytes are dropped with the buffer clears.
			mConnected.set(false);
			mWriteBuf.clear();
			mReadBuf.clear();
			if (mChannel != null) {
				try {
					mChannel.close();
					mChannel = null;
				} catch (IOException e) {
					Log.e(TAG, "停止本地连接，关闭通道失败", e);
				}
			}
			if (mSelector != null) {
				try {
					mSelector.close();
				} catch (IOException e) {
					Log.e(TAG, "停止本地连接，selector 对象关闭错误", e);
				}
				mSelector.wakeup();
				mSelector = null;
			}
			mSocketAddress = null;
		} catch (Exception e2) {
			Log.e(TAG, "停止本地连接，发生错误！", e2);
		}
		Log.d(TAG, "主动移除【本地】连接.");
	}

	/**
	 * 停止服务，结束连接线程与读取线程
	 */
	public void stop() {
		// Set before the lock so the loops stop reposting while pending callbacks are removed and
		// both loopers quit.
		mIsStopping = true;
		synchronized (mLockedObject) {
			if (mIsRun) {
				/* LocalConnectService Thread */
				if (mLocalConnectHandler != null) {
					mLocalConnectHandler.removeCallbacksAndMessages(null);
				}
				mLocalConnectHandlerThread.getLooper().quit();
				mLocalConnectHandlerThread.quit();
				mLocalConnectHandlerThread.interrupt();
				mLocalConnectHandlerThread = null;

				/* LocalMessageService Thread */
				if (mLocalMessageManagerReaderHandler != null) {
					mLocalMessageManagerReaderHandler.removeCallbacksAndMessages(null);
				}
				mLocalMessageManagerReaderHandlerThread.getLooper().quit();
				mLocalMessageManagerReaderHandlerThread.quit();
				mLocalMessageManagerReaderHandlerThread.interrupt();
				mLocalMessageManagerReaderHandlerThread = null;

				// The channel is closed only after both loops are stopped, and the listener is
				// told afterwards.
				removeChannel();

				if (mReceiverListener != null) {
					mReceiverListener.onDisConnect();
				}

				Log.i(TAG, "停止本地与网关连接");
				mIsRun = false;
			}
		}
	}

	/**
	 * 服务器是否已经连接
	 */
	private boolean isConnected() {
		// True only when an address is set, the channel is open and connected, and processConnect
		// has marked the handshake done.
		return mSocketAddress != null && mChannel != null && mChannel.isOpen() && mConnected.get() ? mChannel.isConnected() : false;
	}

	/**
	 * 发送消息到设备
	 * 
	 * @param buffer
	 *            传入的字符串信息
	 */
	public synchronized void sendMessage(String buffer) {
		// Messages are dropped without notice when the service is not running, is stopping or has
		// no connection.
		if (mIsRun && !mIsStopping && isConnected()) {
			// split treats NEWLINE as a regular expression. Each non-empty line is trimmed,
			// compressed and Base64-encoded, and ends with NEWLINE.
			String[] lines = buffer.split(GlobalEntity.getNEWLINE());

			String sendMsg = "";
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				if (line.isEmpty() || line.length() <= 0) {
					continue;
				}

				sendMsg += ZipUtil.enCompressionBase64Str(line.trim());
				sendMsg += GlobalEntity.getNEWLINE();

				// With a 2-char NEWLINE, three 500-char encoded lines make a 1506-char batch after
				// the third line, which is written as one chunk.
				if (sendMsg.length() >= 1250) {
					// getBytes uses the platform default charset, the same one processRead decodes
					// with.
					writeData(sendMsg.getBytes());
					sendMsg = "";
				}
			}

			// trim drops the trailing NEWLINE, so it is appended again when the final batch is written.
			sendMsg = sendMsg.trim();
			// A leftover batch is sent only if, after trim, it is longer than NEWLINE.
			if (sendMsg.length() > 0 && sendMsg.length() > GlobalEntity.getNEWLINE().length() && sendMsg.length() > 0) {
				writeData((sendMsg + GlobalEntity.getNEWLINE()).getBytes());
			}
		}
	}

	/**
	 * 通讯通道的参数配置
	 * 
	 * @param channel
	 *            当前通道
	 * @throws IOException
	 *             抛出通道异常
	 */
	private void configureChannel(SocketChannel channel) throws IOException {
		// Non-blocking mode is required for selector use; the socket buffers are sized to match
		// the 2 MiB staging buffers, and TCP_NODELAY sends small frames without delay.
		channel.configureBlocking(false);
		channel.socket().setSendBufferSize(WRITE_BUFFER_SIZE);
		channel.socket().setReceiveBufferSize(READ_BUFFER_SIZE);
		channel.socket().setKeepAlive(true);
		channel.socket().setReuseAddress(true);
		channel.socket().setSoLinger(false, 0);
		channel.socket().setSoTimeout(0);
		channel.socket().setTcpNoDelay(true);
	}

	/**
	 * 处理各种事件通知
	 * 
	 * @param keys
	 *            监听通道事件队列
	 * @throws Exception
	 *             抛出异常
	 */
	private void processSelectedKeys(Set<SelectionKey> keys) throws Exception {
		SelectionKey key;
		// Keys are checked in the order read, write, connect. Each key must be removed from the
		// selected set, or it stays there and is handled again after the next select.
		Iterator<SelectionKey> itr = keys.iterator();

		while (itr.hasNext()) {
			key = itr.next();

			if (key.isReadable()) {
				processRead(key);
			}
			if (key.isWritable()) {
				processWrite(key);
			}
			if (key.isConnectable()) {
				processConnect(key);
			}
			if (key.isAcceptable()) {

			}

			itr.remove();
		}
	}

	/**
	 * 通道连接事件处理
	 * 
	 * @param key
	 *            监听通道事件队列
	 * @throws Exception
	 *             抛出异常
	 */
	private void processConnect(SelectionKey key) throws Exception {
		SocketChannel ch = (SocketChannel) key.channel();

		// finishConnect returns false while the handshake is still pending; nothing changes then
		// and OP_CONNECT stays registered.
		if (ch.finishConnect()) {
			if (ch.isConnected()) {
				mLastDate = System.currentTimeMillis();
				Log.i(TAG, String.format("连接网关地址:%s", mSocketAddress));
				// XOR clears OP_CONNECT, which is set whenever this event fires, and the next line
				// adds OP_READ.
				key.interestOps(key.interestOps() ^ SelectionKey.OP_CONNECT);
				key.interestOps(key.interestOps() | SelectionKey.OP_READ);
				mConnected.set(true);
				if (mReceiverListener != null) {
					mReceiverListener.onConnect();
				}
			}
		}
	}

	/**
	 * 向通道写入数据
	 * 
	 * @param msg
	 *            要发送到通道的字符数组
	 * @return 当前写入通道是否成功
	 */
	private synchronized boolean writeData(final byte[] msg) {
		// Runs with this object's monitor held, through sendMessage, and then takes the mWriteBuf
		// monitor, the same one processWrite uses. mWriteBuf stays in fill mode between calls: it
		// is flipped before each write and compacted after. Returns false after an I/O error or an
		// interrupt.
		boolean written = false;
		synchronized (mWriteBuf) {

		ByteBuffer buffer = ByteBuffer.wrap(msg);
		// If the new bytes do not fit, pending bytes are flushed first to free space.
		if (mWriteBuf.remaining() < buffer.remaining()) {
			mWriteBuf.flip();
			int bytesTotal = 0;
			try {
				int bytesOp = 0;
				while (mWriteBuf.hasRemaining()) {
					// write returns 0 when the socket send buffer is full, which ends the loop.
					bytesOp = mChannel.write(mWriteBuf);
					if (bytesOp <= 0) {
						break;
					}
					bytesTotal += bytesOp;
				}
			} catch (IOException e) {
				Log.e(TAG, "向管道中写入数据失败", e);
				offline();
				return written;
			}
			mWriteBuf.compact();
		}

		// Loops until the message fits; wait releases only the mWriteBuf monitor, so other
		// synchronized methods on this object stay blocked while it waits.
		while (true) {
			if (mWriteBuf.remaining() >= buffer.remaining()) {
				mWriteBuf.put(buffer);
				mWriteBuf.flip();
				int bytesTotal = 0;
				try {
					while (mWriteBuf.hasRemaining()) {
						int bytesOp = mChannel.write(mWriteBuf);
						if (bytesOp <= 0) {
							break;
						}
						bytesTotal += bytesOp;
					}
				} catch (IOException e) {
					Log.e(TAG, "写入缓存区等待错误。", e);
					offline();
					break;
				}
				mWriteBuf.compact();
				if (mWriteBuf.hasRemaining()) {
					// Registers write interest and wakes the selector in the reader thread, so
					// processWrite drains whatever the channel did not accept.
					SelectionKey key = mChannel.keyFor(mSelector);
					key.interestOps(key.interestOps() | SelectionKey.OP_WRITE);
					mSelector.wakeup();
				}
				written = true;
				break;
			}
			try {
				mWriteBuf.wait();
			} catch (InterruptedException e) {
				Log.e(TAG, "写入缓存区等待错误。", e);
				offline();
				break;
			}
		}
		}

		return written;
	}

	/**
	 * 通道读取数据事件处理
	 * 
	 * @param key
	 *            监听通道事件队列
	 * @throws Exception
	 *             抛出异常
	 */
	private void processRead(SelectionKey key) throws Exception {
		ReadableByteChannel ch = (ReadableByteChannel) key.channel();
		int bytesOp = 0, bytesTotal = 0;
		// Reads until the buffer is full, no more data is ready (0) or the stream ends (-1).
		while (mReadBuf.hasRemaining()) {
			bytesOp = ch.read(mReadBuf);
			if (bytesOp <= 0) {
				break;
			}
			bytesTotal += bytesOp;
		}

		// Bytes are decoded with the platform default charset and split on "\r\n". A terminated
		// frame that fails to decode is logged and skipped, and the others are still delivered.
		// An unterminated tail that fails to decode is kept for the next read.
		if (bytesTotal > 0) {
			int keep = 0;
			mLastDate = System.currentTimeMillis();
			mReadBuf.flip();
			// With no listener, keep stays 0 and the compact below discards everything that was
			// read.
			if (mReceiverListener != null) {
				Charset charset = Charset.defaultCharset();
				CharBuffer cb = charset.decode(mReadBuf);

				String msg = cb.toString();

				if (msg.contains("\r\n")) {
					String[] msgList = msg.split("\r\n");

					for (int i = 0; i < msgList.length; i++) {
						try {
							String decMsg;
							try {
								decMsg = ZipUtil.deCompressBase64(msgList[i]);
							} catch (Exception e) {
								// For example, 10 bytes "AAAA\r\nBBBB" where "BBBB" fails to
								// decode: "AAAA" is delivered, keep becomes 4, position becomes 6,
								// and compact leaves the 4 bytes at the front.
								if (i == msgList.length - 1 && !msg.endsWith("\r\n")) {
									keep = msgList[i].getBytes(charset).length;
									continue;
								}
								throw e;
							}

							mReceiverListener.process(decMsg);
						} catch (Exception e) {
							Log.e(TAG, "接收到本地错误数据,请检查。");
						}
					}
				} else {
					// Without "\r\n", the whole text is either delivered as one frame or, if
					// decoding fails, kept whole.
					String decMsg = null;
					try {
						decMsg = ZipUtil.deCompressBase64(msg);
					} catch (Exception e) {
						keep = msg.getBytes(charset).length;
					}

					if (keep == 0) {
						mReceiverListener.process(decMsg);
					}
				}
			}
			// Everything read except a kept tail counts as consumed, so compact moves that tail to
			// the front and leaves the rest ready for filling.
			mReadBuf.position(mReadBuf.limit() - keep);
			mReadBuf.compact();
		} else if (bytesOp == -1) {
			Log.i(TAG, "读取缓存区错误,系统将关闭连接通道.");
			ch.close();
		}
		// Counts every byte read, whether or not it was delivered.
		mBytesIn.addAndGet(bytesTotal);
	}

	/**
	 * 通道写入数据事件处理
	 * 
	 * @param key
	 *            监听通道事件队列
	 * @throws IOException
	 *             抛出异常
	 */
	private void processWrite(SelectionKey key) throws IOException {
		// Runs on the reader thread. It drains mWriteBuf under its monitor and clears OP_WRITE
		// once nothing is left.
		WritableByteChannel ch = (WritableByteChannel) key.channel();
		synchronized (mWriteBuf) {
			mWriteBuf.flip();
			int bytesOp = 0, bytesTotal = 0;
			while (mWriteBuf.hasRemaining()) {
				bytesOp = ch.write(mWriteBuf);
				if (bytesOp <= 0) {
					break;
				}
				bytesTotal += bytesOp;
			}
			mBytesOut.addAndGet(bytesTotal);
			if (0 == mWriteBuf.remaining()) {
				// XOR clears OP_WRITE, which is set whenever this event fires.
				key.interestOps(key.interestOps() ^ SelectionKey.OP_WRITE);
			}
			if (bytesTotal > 0) {
				// Wakes one writer waiting in writeData for free space.
				mWriteBuf.notify();
			} else if (bytesOp == -1) {
				Log.i(TAG, "写入缓存区失败，系统将关闭写入通道。");
				ch.close();
			}
			mWriteBuf.compact();
		}
	}

	/**
	 * The listener is read from both worker threads and from stop.
	 */
	public void setMsgReceiverListener(IMsgReceiveListener listener) {
		mReceiverListener = listener;
	}

	@Override
	public void enterBackground() {
	}

	@Override
	public void becomeActive() {
	}

	/**
	 * If stopping, it returns without reposting. If not connected, it releases resources, calls
	 * onDisConnect (also on the first pass after start) and reconnects, blocking in
	 * initConnection. If connected but idle past the broadcast time, it drops the channel so the
	 * next pass reconnects.
	 */
	Runnable localConnectRunnable = new Runnable() {
		@Override
		public void run() {
			if (mIsStopping) {
				Log.d(TAG, "【本地】服务执行Stop，程序退出 ReConnect 连接服务.");
				return;
			} else {
				if (!isConnected()) {
					removeChannel();

					if (mReceiverListener != null) {
						mReceiverListener.onDisConnect();
					}

					initConnection();
				} else {
					long now = System.currentTimeMillis();
					long idleTime = now - mLastDate;
					if (idleTime > GlobalEntity.getBROADCAST_TIME()) {
						Log.d(TAG, "检查到【内网】心跳超时！");
						removeChannel();

					}
				}
				mLocalConnectHandler.postDelayed(this, 15000);
			}
		}
	};

	/**
	 * select blocks until an event or a wakeup. Only a SocketException triggers offline; other
	 * exceptions are only logged before the task reposts.
	 */
	Runnable localMessageRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (isConnected()) {
					if (mSelector.select() > 0 && mChannel.isOpen()) {
						processSelectedKeys(mSelector.selectedKeys());
					}

					// The stop check runs only while connected; otherwise the task keeps reposting
					// until stop removes its callbacks.
					if (mIsStopping) {
						Log.d(TAG, "【本地】服务执行Stop，程序退出 Loop 服务.");
						return;
					}
				}
			} catch (Exception e) {
				if (e instanceof SocketException) {
					offline();
				}
				Log.e(TAG, "Loop 时候网络发现错误", e);
		
			}
			mLocalMessageManagerReaderHandler.postDelayed(this, 300);
		}
	};

	@Override
	public synchronized void offline() {
		if (!mIsRun || mIsStopping) {
			return;
		}

		mLocalConnectHandler.post(new Runnable() {

			@Override
			public void run() {
				removeChannel();
			}
		});
	}
}
