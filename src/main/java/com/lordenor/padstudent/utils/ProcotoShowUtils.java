/*
 * Shows a dialog with the agreement text and two tappable links, each opening WebActivity on an
 * address read from SPUtils. When the user confirms, it records the agreement version passed in.
 * Neither the back key nor a touch outside can cancel the dialog, so the confirm button is the
 * only way to close it.
 */
package com.lordenor.padstudent.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.login.activity.WebActivity;

public class ProcotoShowUtils {

    public static void showProcotoDialog(final Context mContext,String ProcotoversionNum){
        final Dialog dialog = new Dialog(mContext, R.style.Theme_updateDialog);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dialog_procoto, null);
        TextView procoto_content = dialogView.findViewById(R.id.procoto_content);
        TextView procoto_confirm = dialogView.findViewById(R.id.procoto_confirm);


        // The size span gives the whole text 14dp, where the true flag makes the size
        // density-independent. The color and click ranges below are fixed offsets [36,42) and
        // [43,49), so the string resource must keep its two link phrases at exactly those
        // positions. A text shorter than 49 characters makes setSpan throw.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(mContext.getResources().getString(R.string.refresh_agreement_content));
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, mContext.getResources().getString(R.string.refresh_agreement_content).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(Color.parseColor("#48C0A9"));
        // Uses a separate span object per range, because one span instance attached twice would
        // only mark the later range.
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#48C0A9"));
        spannableString.setSpan(agreementColor, 36, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyColor, 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体点击事件
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // Opens the service agreement page, and the address falls back to SPUtils'
                // built-in default when none has been stored.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", SPUtils.getSPUtils().getEducationWordUrl());
                ActivityUtils.startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };


        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // Same flow as the agreement link, using the privacy title and the privacy address
                // from SPUtils.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", SPUtils.getSPUtils().getEducationPrivacyUrl());
                ActivityUtils.startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(agreementClick, 36, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClick, 43, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        procoto_content.setMovementMethod(LinkMovementMethod.getInstance());
        procoto_content.setText(spannableString);
        // A fully transparent highlight stops a tapped link from flashing a background color.
        procoto_content.setHighlightColor(Color.parseColor("#00000000"));


        procoto_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the version given by the caller before closing, and this is the only
                // state the dialog writes.
                SPUtils.getSPUtils().setEducationWordVersion(ProcotoversionNum);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The content view is attached after show(), and the two flags set next make confirm the
        // only way to dismiss.
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }
}
