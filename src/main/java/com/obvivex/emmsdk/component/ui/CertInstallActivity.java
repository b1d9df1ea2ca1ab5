/*
 * Installs a certificate file named in the launching intent by giving its bytes to the system
 * credential installer, then reports the outcome to CertInstallHandler when the activity finishes.
 * onCreate reads the file from the "cerPath" extra and picks the PKCS12 or CERT extra from the
 * file extension. It then starts the installer for request code 1 and starts a background thread
 * that follows the CertInstaller log. onActivityResult takes the credential name that thread
 * caught, stops the log process and finishes. finish() is overridden, so each exit path, including
 * failures that clear certName to null, hands the current name to the handler.
 */
package com.obvivex.emmsdk.component.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.security.KeyChain;
import android.view.KeyEvent;

import com.obvivex.emmsdk.component.push.processor.CertInstallHandler;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import taurus.Logger2;

public class CertInstallActivity extends Activity {
    /**
     * Starts as the "cerName" extra and is replaced by the logged name when one was caught. It is
     * set to null on each failure or cancel, so finish() reports null when nothing was installed.
     */
    private String certName;
    /**
     * Built with the activity, so onActivityResult can always query it; if it never ran,
     * getCertName returns null.
     */
    private LogcatCertReader logcatReader;

    public CertInstallActivity() {
        this.logcatReader = new LogcatCertReader();
    }

    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent, control drops to the last finish() with certName never assigned, so
        // the handler receives null.
        if (intent != null) {
            String path = intent.getStringExtra("cerPath");
            this.certName = intent.getStringExtra("cerName");
            Logger2.debug("CerInstallActivity", "path:" + path);
            Logger2.debug("CerInstallActivity", "certName:" + this.certName);
            File file = new File(path);
            // A missing file is logged, certName is cleared and the activity finishes without
            // starting the installer.
            if (file.exists()) {
                byte[] certData = readFileBytes(file);
                // readFileBytes returns null on any read exception, and that is treated as a
                // failed install.
                if (certData == null) {
                    this.certName = null;
                    finish();
                    NBSAppInstrumentation.activityCreateEndIns();
                    return;
                }
                String filename = file.getName();
                Intent installIntent;
                // API 14 and later use KeyChain's public install intent. Older releases address
                // the installer component directly; the "/" action given to the constructor is
                // replaced by the VIEW action two lines later.
                if (Build.VERSION.SDK_INT >= 14) {
                    installIntent = KeyChain.createInstallIntent();
                } else {
                    installIntent = new Intent("/");
                    installIntent.setComponent(new ComponentName("com.android.certinstaller", "com.android.certinstaller.CertInstaller"));
                    installIntent.setAction("android.intent.action.VIEW");
                }
                // The file name is passed as the suggested credential name.
                installIntent.putExtra("name", filename);
                // Only a lowercase ".p12" suffix is sent as PKCS#12. Any other name, for example
                // "corp.cer" or "corp.P12", is sent as a single certificate under "CERT".
                if (filename.endsWith(".p12")) {
                    installIntent.putExtra("PKCS12", certData);
                } else {
                    installIntent.putExtra("CERT", certData);
                }
                // The log reader starts as soon as the installer launch is requested, so it is
                // already listening when the installer logs the name the user gave the credential.
                try {
                    // A recreated activity waits for the installer it already started.
                    if (savedInstanceState == null) {
                        // Request code 1 is the only code that onActivityResult acts on.
                        startActivityForResult(installIntent, 1);
                        this.logcatReader.start();
                    }
                } catch (ActivityNotFoundException e) {
                    // No activity can handle the install intent, so certName is cleared and the
                    // handler is told the install failed.
                    Logger2.error("CerInstallActivity", "证书安装组件没有找到，无法安装！");
                    this.certName = null;
                    finish();
                    NBSAppInstrumentation.activityCreateEndIns();
                    return;
                }
                // On this path the activity stays open with no UI work of its own until the
                // installer's result arrives.
                NBSAppInstrumentation.activityCreateEndIns();
                return;
            }
            Logger2.error("CerInstallActivity", "文件不存在:" + file.getPath());
            this.certName = null;
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        finish();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sizes the buffer from file.length() and fills it from a FileInputStream. Any exception, such
     * as a denied read, yields null. The stream is closed in finally, and errors from close are
     * ignored.
     */
    private static byte[] readFileBytes(File file) {
        FileInputStream inputStream = null;
        try {
            byte[] result = new byte[((int) file.length())];
            inputStream = new FileInputStream(file);
            inputStream.read(result);
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug("CerInstallActivity", "onActivityResult");
        if (requestCode == 1) {
            // 0 is RESULT_CANCELED, so backing out of the installer clears the name. Any other
            // result keeps the "cerName" extra unless the log reader caught a name, which then
            // takes its place.
            if (resultCode == 0) {
                this.certName = null;
            } else {
                String currCertName = this.logcatReader.getCertName();
                Logger2.debug("CerInstallActivity", "输入的证书名称：" + currCertName);
                if (currCertName != null) {
                    this.certName = currCertName;
                }
            }
            // Destroying the logcat process ends its output stream, so readLine returns null and
            // the reader thread's run returns.
            this.logcatReader.stopLogcat();
            finish();
        }
        // The superclass is called for every request code; only code 1 finishes the activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void finish() {
        // This is the one place the outcome is reported; the handler gets whatever certName holds
        // at this moment.
        CertInstallHandler.onCertInstallFinished(this.certName);
        super.finish();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    // Reads the CertInstaller log to pick up the name the user gave the installed credential.
    final class LogcatCertReader extends Thread {
        /**
         * Written by the reader thread and read on the UI thread in onActivityResult; it holds the
         * name from the last matching line.
         */
        private String certName;
        /**
         * Stays null until run starts logcat, so stopLogcat does nothing before that.
         */
        private Process process;

        private LogcatCertReader() {
            this.certName = null;
        }

        public final String getCertName() {
            return this.certName;
        }

        public final void stopLogcat() {
            if (this.process != null) {
                this.process.destroy();
            }
        }

        /**
         * Clears the log buffer first and waits for that to finish, so older "credential is
         * added:" lines are not picked up. It then streams only the CertInstaller tag. The loop
         * ends when the stream closes or an exception is thrown.
         */
        public final void run() {
            Runtime runtime = Runtime.getRuntime();
            String line;
            try {
                runtime.exec("logcat -c").waitFor();
                this.process = runtime.exec("logcat -s CertInstaller");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
                while (true) {
                    line = bufferedReader.readLine();
                    if (line != null) {
                        if (line.contains("credential is added:")) {
                            // For a line ending "credential is added: corp-vpn", lastIndexOf(":")
                            // finds the colon before the space, and +2 skips the colon and the
                            // space, giving "corp-vpn". A name that itself holds a colon keeps
                            // only the text after its last colon.
                            this.certName = line.substring(line.lastIndexOf(":") + 2);
                        }
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                // If logcat cannot run or reading fails, the error is logged and the thread ends,
                // leaving certName at the last value caught.
                Logger2.error("CerInstallActivity", "exception:" + e);
            }
        }
    }
}
