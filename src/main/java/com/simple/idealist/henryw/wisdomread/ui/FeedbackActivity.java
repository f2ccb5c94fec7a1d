/*
 * Collects feedback text and sends it by email. On submit, non-empty input is joined with the app
 * version, device model, OS release and screen size into a SEND_MULTIPLE intent aimed at Gmail
 * first, then the stock email app. If that fails, it retries without a target package. Empty input
 * shakes the field instead. Once a send has been attempted, the submitted flag makes onResume
 * close the screen when the user comes back.
 */
package com.simple.idealist.henryw.wisdomread.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.simple.idealist.henryw.wisdomread.R;

import app.ui.base.BaseAdActivity;

import app.util.InstalledAppChecker;
import app.util.ThrottledClickListener;

public final class FeedbackActivity extends BaseAdActivity {
    /**
     * Assigned in onCreate; each use in the submit handler is null-checked first.
     */
    public AppCompatEditText feedbackInput;
    /**
     * Set after any send attempt, successful or not, and read in onResume.
     */
    public boolean submitted;
    /**
     * Built on the first empty submit and reused for every later one.
     */
    public ObjectAnimator shakeAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View findViewById = findViewById(R.id.et);
        m2.Intrinsics.f(findViewById, "findViewById(R.id.et)");
        feedbackInput = (AppCompatEditText) findViewById;

        View submitButton = findViewById(R.id.tv_submit);
        m2.Intrinsics.f(submitButton, "findViewById(R.id.tv_submit)");
        ((TextView) submitButton).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                m2.Intrinsics.g(v, "v");
                if (feedbackInput == null) {
                    m2.Intrinsics.j("editTextView");
                    throw null;
                }

                CharSequence text = feedbackInput.getText();
                // TextUtils.isEmpty only checks for zero length, so whitespace-only input is sent
                // as feedback.
                boolean isEmpty = TextUtils.isEmpty(String.valueOf(text));
                String info;
                if (!isEmpty) {
                    AppCompatEditText input = feedbackInput;
                    if (input == null) {
                        m2.Intrinsics.j("editTextView");
                        throw null;
                    }

                    info = String.valueOf(input.getText());
                    StringBuilder sb = new StringBuilder();
                    sb.append(info);
                    sb.append("\n\n");
                    sb.append("Info: ");
                    String vername = "1.0.9";
                    // Example body: "my text\n\nInfo: (Ver: 1.0.9, Model: M, OS: R, Pixel:
                    // 1080x2400, wisdom)". M and R are the device model and OS release, and the
                    // pixels are width by height.
                    sb.append("(Ver: " + vername + ", Model: " + Build.MODEL + ", OS: " + Build.VERSION.RELEASE);
                    sb.append(", Pixel: " + getResources().getDisplayMetrics().widthPixels + "x" + getResources().getDisplayMetrics().heightPixels);
                    sb.append(", wisdom)");
                    String[] recipients;
                    try {
                        // One fixed recipient, the feedback title as subject and the composed text
                        // as body, sent with a generic binary MIME type.
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.setType("application/octet-stream");
                        recipients = new String[]{"feedback@mail.example"};
                        intent.putExtra("android.intent.extra.EMAIL", recipients);
                        String subject = getString(R.string.feedback_title);
                        m2.Intrinsics.f(subject, "context.getString(\n     …dback_title\n            )");
                        intent.putExtra("android.intent.extra.SUBJECT", subject);
                        intent.putExtra("android.intent.extra.TEXT", sb.toString());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        String extra;
                        // Gmail is preferred, then the stock email app. If neither is found, no
                        // package is set and the system resolves any matching app.
                        if (InstalledAppChecker.hasGmailInstalled(FeedbackActivity.this)) {
                            extra = "com.google.android.gm";
                            intent.setPackage(extra);
                        } else if (InstalledAppChecker.hasEmailInstalled(FeedbackActivity.this)) {
                            extra = "com.android.email";
                            intent.setPackage(extra);
                        }

                        if (Build.VERSION.SDK_INT >= 24) {
                            // Below API 24 the text extra is put a second time instead.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.putExtra("android.intent.extra.TEXT", sb.toString());
                        }
                        // If the pinned app or any app cannot handle the intent,
                        // ActivityNotFoundException leads to the retry below. Other exceptions are
                        // swallowed by the last catch.
                        startActivity(intent);
                    } catch (ActivityNotFoundException notFound) {
                        try {
                            notFound.printStackTrace();
                            // The retry repeats the first intent without setPackage, so any app
                            // that accepts SEND_MULTIPLE can take it.
                            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                            intent.setType("application/octet-stream");
                            recipients = new String[]{"feedback@mail.example"};
                            intent.putExtra("android.intent.extra.EMAIL", recipients);
                            String subject = getString(R.string.feedback_title);
                            m2.Intrinsics.f(subject, "context.getString(\n     …k_title\n                )");
                            intent.putExtra("android.intent.extra.SUBJECT", subject);
                            intent.putExtra("android.intent.extra.TEXT", sb.toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                            startActivity(intent);
                        } catch (Exception fallbackError) {
                            fallbackError.printStackTrace();
                        }
                    } catch (Exception e){
                    }

                    // Reached after both failed attempts as well, so the screen closes on the next
                    // resume even if no mail app opened.
                    submitted = true;
                } else {
                    if (shakeAnimator == null) {
                        if (feedbackInput == null) {
                            m2.Intrinsics.j("editTextView");
                            throw null;
                        }

                        // The dp_5 dimension in pixels is the shake amplitude.
                        int offset = feedbackInput.getResources().getDimensionPixelOffset(R.dimen.dp_5);
                        View nope = feedbackInput;
                        Property<View, Float> translationX = View.TRANSLATION_X;
                        // The field alternates left and right of its start at fractions 0.1 to 0.9
                        // and returns to 0 at the end. With a 15 px offset, it swings between -15
                        // and +15 px.
                        PropertyValuesHolder translationXValuesHolder = PropertyValuesHolder.ofKeyframe(translationX, Keyframe.ofFloat(0.0F, 0.0F), Keyframe.ofFloat(0.1F, -offset), Keyframe.ofFloat(0.26F, offset), Keyframe.ofFloat(0.42F, -offset), Keyframe.ofFloat(0.58F, offset), Keyframe.ofFloat(0.74F, -offset), Keyframe.ofFloat(0.9F, offset), Keyframe.ofFloat(1.0F, 0.0F));

                        shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(nope, translationXValuesHolder).setDuration(500);
                        m2.Intrinsics.f(shakeAnimator, "nope(editTextView)");
                    }

                    // Restarting the same animator replays the 500 ms shake from the beginning.
                    if (shakeAnimator != null) {
                        shakeAnimator.start();
                    } else {
                        m2.Intrinsics.j("nope");
                        throw null;
                    }
                }
            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    public int getTitleRes() {
        return R.string.feedback_title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the mail app after a send attempt closes the feedback screen.
        if (submitted) {
            finish();
        }
    }
}
