/*
 * Downloads one URL to a local file and can resume. Bytes first go into a sibling file named with
 * .dat appended, and that file is renamed to the target path once its length reaches the size
 * reported by a separate request. Each attempt requests the range from the partial file's current
 * length, writes chunks through RandomAccessFile and posts what 1, the bytes so far and the total
 * to the Handler after every chunk. Running the object as a thread retries failed attempts after a
 * pause, while downloadWithOptions makes one attempt on the calling thread.
 */
package com.fenvatec.ksbao.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class VideoDownloader extends Thread {
    private final static String tag = VideoDownloader.class.getName();

    private int unusedCount;

    private Handler handler;

    private boolean active = false;
    /**
     * Written from other threads through stopDownload and resumeDownload and read between chunks,
     * hence volatile.
     */
    private volatile boolean downloading=false;
    private volatile boolean delayEnabled=false;
    private boolean idle = true;

    private int retryCount = 0;
    private static final int maxRetries = 5;

    private String url;
    private String targetPath;
    public static final String datSuffix = ".dat";
    private static int delayMillis=3000;
    private boolean unusedFlag = true;
    public VideoDownloader(Handler handler, String url, String targetPath) {
        this.url = url;
        this.targetPath = targetPath;
        this.handler = handler;
        this.url = encodeUrlFileName(url);
    }
    /**
     * 只对URL的最后文件名进行encode为UTF-8
     */
    public static String encodeUrlFileName(String strUrl){
        String strURLORG = strUrl.substring(0, strUrl.lastIndexOf("/") + 1);
        try {
            // URLEncoder uses form encoding and turns spaces into +, which is rewritten to %20, so
            // my file.mp4 becomes my%20file.mp4; a literal + was already encoded as %2B, so it is
            // unaffected. Without any /, the whole string is encoded.
            strURLORG += URLEncoder.encode(strUrl.substring(strUrl.lastIndexOf("/") + 1), "utf-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strURLORG;
    }
    public void downloadWithOptions(List<Map<String, Object>> cataList,boolean downloading){
        this.downloading=downloading;
        try {
            // This is a single attempt on the calling thread without the retries in run;
            // exceptions are only printed, and passing false stops the read loop before any chunk
            // is written.
            doDownload();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        downloading=true;
        active = true;
        // retryCount is reset after every written chunk, so it counts consecutive attempts that
        // fail without progress; the sixth failure in a row ends the loop, after five pauses of
        // 1.5 s.
        while (active&&downloading) {
            try {
                doDownload();
                active = false;
            } catch (Exception e) {
                retryCount++;
                System.out.println("retry: "+retryCount);
                if (retryCount > maxRetries) {
                    active = false;
                } else {
                    SystemClock.sleep(1500);
                }
            }
        }
    }

    /**
     * handle the actual stuff, file access, downloading, ...
     * @throws Exception
     */
    private void doDownload() throws Exception {
        String dat = targetPath+datSuffix;

        // This size comes from a separate request and is the total used for the completion checks
        // and progress, not the length of the ranged response below.
        long size = fetchContentLength(url);
        File tempConfig = new File(targetPath);
        // 创建文件
        if(tempConfig.length()< size){
            if (!new File(dat).exists()) {
                // 创建目录
                prepareFile(dat, false).createNewFile();
            }else{
                // A partial file that already holds all the bytes is renamed into place, and no
                // download request is made.
                if(new File(dat).length()>=size){
                    //下载完毕
                    new File(dat).renameTo(new File(targetPath));
                    return;
                }
            }
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            raf = new RandomAccessFile(dat, "rwd");
            long current = raf.length();
            System.out.println("开始下载: "+current);
            try {
                // 移动指定位置下载
                raf.seek(current);
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(60 * 1000); // 设置连接主机超时（单位：毫秒）
                connection.setReadTimeout(60 * 1000); // 设置从主机读取数据超时（单位：毫秒）
                connection.setRequestProperty("Connection", "Keep-Alive");  //添加头connection
                connection.setRequestProperty("Keep-Alive", "timeout=10 max=100");
                connection.setRequestProperty("Accept-Encoding","identity");

                // 设置提交Range，表示本次下载点到文件结尾
                connection.setRequestProperty("Range", "bytes=" + current +"-");
                connection.connect();


                if (connection.getResponseCode() >= 300) {
                    throw new Exception("请求失败，HTTP错误码：" + connection.getResponseCode());
                }
                // A 200 reply to a ranged request carries the whole file, so the partial data is
                // truncated and writing restarts at 0; a 206 reply continues at current.
                if (current > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    raf.setLength(0);
                    raf.seek(0);
                    current = 0;
                }

                int contentLength = connection.getContentLength();
                // An unknown length reports -1 and fails this attempt, so run retries.
                if (contentLength < 1) {
                    throw new Exception("获取ContentLength为: " + contentLength);
                }

                InputStream input = connection.getInputStream();
                if (input != null) {
                    byte[] buff = new byte[bufferSize];
                    int length = -1;
                    // read runs before downloading is checked, so a chunk read after a stop is
                    // dropped without being written; the next attempt resumes from the file
                    // length, which does not include it.
                    while ((length = input.read(buff)) != -1&&downloading) {

                        raf.write(buff, 0, length);

                        current += length;

                        retryCount=0;
                        // With a 4096-byte buffer and a 3000 ms pause per chunk, throughput is
                        // capped near 1.3 KB per second.
                        if(delayEnabled){
                            SystemClock.sleep(delayMillis);
                        }

                        /**
                         * 发送已下载长度给handler进行进度条显示
                         */
                        Message msg = Message.obtain();
                        // The percentage is computed only for console output, and the Handler
                        // receives raw byte counts.
                        double present=(double) current/size*100;
                        DecimalFormat df=new DecimalFormat("##");
                        System.out.println("计算"+df.format(present));
                        // Writing the full size clears downloading, so the read loop exits
                        // after this chunk.
                        if(current >= size){
                            stopDownload();
                        }
                        msg.what = 1;
                        msg.arg1 = (int) current;
                        msg.arg2 = (int) size;
                        // One message is sent per chunk, so a 10485760-byte file posts at least
                        // 2560 progress messages.
                        handler.sendMessage(msg);
                    }
                } else {
                    throw new IOException("获取下载流失败");
                }
                raf.close();
                File file = new File(dat);
                // The rename happens only when the partial file has reached size; a stopped
                // download keeps its .dat file for the next attempt.
                if(file.length()>=size){
                    file.renameTo(new File(targetPath));
                }
                System.out.println("结束下载 length: " + contentLength+" downloaded:"+current);

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (raf != null) {
                    raf.close();
                }
            }
        }
    }

    @Override
    public synchronized void start(){
        super.start();
        // idle is private and set only here, so isIdle returns true until start has run and false
        // afterwards.
        idle=false;
    }
    public void stopDownload(){
        downloading=false;
        System.out.println("停止下载...");
    }

    public void resumeDownload(){
        downloading=true;
        System.out.println("继续下载");
    }
    public void setDelayEnabled(boolean delayEnabled) {
        this.delayEnabled = delayEnabled;
        System.out.println("延时下载..."+delayEnabled);
    }
    public boolean isDownloading(){
        return downloading;
    }
    public boolean isIdle(){
        return idle;
    }
    /**
     * request the target url to find its size
     * @return total size of the target url
     * @throws Exception
     */
    public static int fetchContentLength(String url) throws Exception {

        HttpURLConnection connection = null;

        try {
            URL urlpp = new URL(url);
            Log.i(tag, "request size: "+ urlpp.toString());
            connection = (HttpURLConnection) urlpp.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            // getContentLength connects implicitly and returns -1 when the header is missing or
            // its value does not fit an int, which the size check below rejects with a user-facing
            // message.
            int size =connection.getContentLength();
            System.out.println("get size: "+url+" - "+size);

            if (connection.getResponseCode() >= 300) {
                Log.d(tag, urlpp.toString() +" ResponseCode:" +connection.getResponseCode());
                throw new Exception("您播放的视频不存在，请尝试播放其它视频。");
            }

            if (size < 1) {
                throw new Exception("获取视频长度错误请检查您的网络");
            }
            return size ;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    private static final int bufferSize = 1024  * 4;

    /**
     * if directory with true, create the directory, else create the parent
     * directory.
     */
    public File prepareFile(String sPath, boolean isDirectory) {
        File file = new File(sPath);
        // With isDirectory set, the path itself is created as directories; otherwise only missing
        // parent directories are created, and the file itself is left for the caller to create.
        if (isDirectory)
            file.mkdirs();
        else if (!file.getParentFile().exists()) {
            System.out.println("nottt:"+file.getParentFile().getAbsolutePath());
            file.getParentFile().mkdirs();
            file = new File(file.getAbsolutePath());
        }
        return file;
    }

}
