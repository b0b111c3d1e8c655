/*
 * Wraps the Logger library and Android Log behind static methods, and each logging method does
 * nothing until LOG_ENABLE is true. setEnable must run first: it registers a pretty-format adapter
 * whose isLoggable returns the given flag, then sets LOG_ENABLE to match. Every method takes its
 * tag from its first argument through getPureClassName, which passes a String through unchanged
 * and reduces other objects to their simple class name. longE and longI split long text into
 * 2000-character pieces, jw and je trim a throwable to its first frame, and writeLogToSDCard
 * writes one message to a file on external storage.
 */
package com.lordenor.commonlib.util;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * <br> 动态打印日志以及设置日志的开关
 */
public class LogX extends Thread {

    private static final String LOG_TAG = LogX.class.getSimpleName();

    /**
     * Checked first by every logging method and false by default, so nothing is logged until
     * setEnable(true) runs; being public, other code can also set it directly without registering
     * an adapter.
     */
    public static boolean LOG_ENABLE = false;
    /**
     * Maximum characters per printed piece in longE and longI.
     */
    private static int LOG_MAXLENGTH = 2000;


    /**
     * 设置Log开关。不设置默认Log是关闭的
     */
    public static void setEnable(final boolean enable) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (可选) 是否显示线程信息
                .methodCount(4)         // (可选) 展示多少行方法信息
                .tag("SmartHomeLoggerTAG")   // (可选) 每个日志的全局标记
                .build();
        //filter log
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return enable;
            }
        });
        LOG_ENABLE = enable;

    }


    /**
     * 打印error级别的日志。
     */
    public static void easyE(Object message, String content) {
        if (LOG_ENABLE) {
            // Goes straight to android.util.Log rather than Logger, so the pretty format and the
            // adapter filter do not apply; the concatenation turns a null content into the text
            // "null".
            Log.e((getPureClassName(message)), "" + content);
        }
    }

    /**
     * 打印error级别的日志。
     */
    public static void e(Object message, String content) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).e("" + content);
        }
    }

    /**
     * 打印error级别的日志。
     */
    public static void e(Object message, String content, Throwable tr) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).e("" + content, tr);
        }
    }

    /**
     * 打印debug级别的日志。
     */
    public static void d(Object message, String content) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).d("" + content);
        }
    }

    public static void i(Object message, String content) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).i("" + content);
        }
    }


    public static void json(Object message, String json) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).json(json);
        }
    }

    public static void xml(Object message, String xml) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).t("SmartHomeLoggerTAG-xml:").xml(xml);
        }
    }


    public static void w(String content, Throwable tr) {
        if (LOG_ENABLE) {
            // The content string serves both as the tag, since getPureClassName returns a String
            // unchanged, and as the message.
            Logger.t(getPureClassName(content)).w("" + content, tr);
        }
    }

    public static void w(Object message, String content) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).w("" + content);
        }
    }

    public static void w(Object message, String content, Throwable tr) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).w("" + content, tr);
        }
    }

    public static void longE(Object message, String content) {
        if (LOG_ENABLE) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // Prints content in 2000-character slices: a length of 4500 gives [0,2000),
            // [2000,4000) and [4000,4500). The loop stops after 100 slices, so text past 200000
            // characters is not printed, and empty content prints one empty line.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {

                    Logger.t(getPureClassName(message)).e(content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Logger.t(getPureClassName(message)).e(content.substring(start, strLength));
                    break;
                }
            }

        }
    }

    public static void longI(Object message, String content) {
        if (LOG_ENABLE) {
            int strLength = content.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // Same slicing and 100-slice limit as longE, at info level.
            for (int i = 0; i < 100; i++) {
                //剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {
                    Logger.t(getPureClassName(message)).i(content.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Logger.t(getPureClassName(message)).i(content.substring(start, strLength));
                    break;
                }
            }

        }
    }


    public static void jw(Object message, Throwable tr) {
        if (LOG_ENABLE) {
            // Logs an empty message with the throwable cut to its top frame; the caller's
            // throwable object is itself changed.
            Logger.t(getPureClassName(message)).w("", filterThrowable(tr));
        }
    }

    public static void je(Object message, Throwable tr) {
        if (LOG_ENABLE) {
            Logger.t(getPureClassName(message)).e("", filterThrowable(tr));
        }
    }

    // 只保留异常栈的第一帧
    private static Throwable filterThrowable(Throwable tr) {
        // Mutates tr in place rather than copying it, so the caller's throwable keeps only one
        // frame afterwards; an empty stack trace makes originalStack[0] throw
        // ArrayIndexOutOfBoundsException.
        StackTraceElement[] originalStack = tr.getStackTrace();
        StackTraceElement[] stack = new StackTraceElement[]{originalStack[0]};
        tr.setStackTrace(stack);
        return tr;
    }


    /**
     * 获得类名
     *
     * @param me 利用lasIndexOf() 方法返回一个指定的字符串值最后出现的位置，在一个调用对象内查找。
     */
    private static String getPureClassName(Object me) {
        // A null argument logs an error and yields a null tag.
        if (me == null) {
            Logger.e(LOG_TAG, "getPureClassName() : object is null.");
            return null;
        }
        String className = me.getClass().getName();
        // A String argument is taken as the tag itself, so e("Net", ...) is tagged "Net" rather
        // than "String".
        if ("java.lang.String".equals(className)) {

            return me.toString();
        }
        // Keeps the text after the last dot: "com.example.Foo" becomes "Foo", a nested class keeps
        // its suffix as in "Outer$Inner", and a name with no dot is left whole.
        int endPackage = className.lastIndexOf('.');
        if (endPackage > 0) {
            className = className.substring(endPackage + 1);
        }
        return className;
    }


    /**
     * 把日志写入到SD卡。
     */
    public static void writeLogToSDCard(String message) {
        if (!LOG_ENABLE) {
            return; // 如果日志已经禁用，则不执行写SD卡的工作
        }
        try {
            String state = Environment.getExternalStorageState();
            // Writes only when external storage is mounted; otherwise the message is dropped
            // without any log.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath();
                Logger.i("MSG", path);
                //打开文件
                File file = new File(path + "/smartHome" + ".log");
                // Opened without append, so each call replaces the file's previous contents with
                // this one message.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(message.getBytes("UTF-8"));
                fos.close();
            }
        } catch (FileNotFoundException e) {
            // getPureClassName returns the String LOG_TAG unchanged, so these errors are tagged
            // "LogX".
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        } catch (UnsupportedEncodingException e) {
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        } catch (IOException e) {
            Logger.t(getPureClassName(LOG_TAG)).e("writeLogToSDCard :" + e.toString());
        }
    }

}
