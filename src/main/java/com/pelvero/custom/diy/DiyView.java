/*
 * Collects taps on ten image views as a password and reports progress to registered
 * OnPasswordListeners. show() inflates the theme's normal or small layout depending on
 * scaleFactor. It fills each CustomShapeImageView with either a photo path or the theme image at
 * the same index, then attaches click listeners that map view i to number i. onClickNumber appends
 * to inputNumbers, and reset() must be called to start a new entry.
 */
package com.pelvero.custom.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrovio.applock.R;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.DiyTheme;
import com.pelvero.data.theme.ThemeHelper;
import com.pelvero.utils.ThemeUtils;

import java.util.ArrayList;

public class DiyView extends RelativeLayout {

  private DiyTheme mTheme;

  /**
   * Filled in show() in the same order as imageViewIds.
   */
  CustomShapeImageView[] shapeImageViews = new CustomShapeImageView[10];
  ArrayList<OnPasswordListener> passwordListeners = new ArrayList<>();

  /**
   * A view's index in this array is the number reported when it is tapped.
   */
  int[] imageViewIds =
      {
          R.id.img_diy_0,
          R.id.img_diy_1,
          R.id.img_diy_2,
          R.id.img_diy_3,
          R.id.img_diy_4,
          R.id.img_diy_5,
          R.id.img_diy_6,
          R.id.img_diy_7,
          R.id.img_diy_8,
          R.id.img_diy_9
      };

  float scaleFactor = 1f;
  ArrayList<Integer> inputNumbers = new ArrayList<>();
  private ArrayList<String> mListPathPhotos = null;

  public DiyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DiyView, 0, 0);
    try {
      // Defaults to 1 when the attribute is absent; any other value selects the small layout in
      // show().
      scaleFactor = a.getFloat(R.styleable.DiyView_diyScaleFactor, 1);
    } finally {
      a.recycle();
    }
  }

  private void initListener() {
    for (int i = 0; i < imageViewIds.length; i++) {
      // Each listener captures its own copy of the index, so it reports its own number.
      final int index = i;
      findViewById(imageViewIds[i]).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          v.startAnimation(ThemeUtils.ANIM_BTN_CLICKED);
          onClickNumber(index);
        }
      });
    }
  }

  private void initTheme() {
    if (mTheme == null) {
      mTheme = ThemeHelper.getInstance(getContext()).getDiyThemeSelect(getContext());
    }
  }

  public void onClickNumber(int number) {
    // onPasswordStart fires only on the first tap after construction or reset().
    if (inputNumbers.isEmpty()) {
      for (OnPasswordListener passwordListener : passwordListeners) {
        passwordListener.onPasswordStart();
      }
    }
    inputNumbers.add(number);

    for (OnPasswordListener passwordListener : passwordListeners) {
      passwordListener.onPasswordInput(inputNumbers.size());
    }

    // Detection fires only when the fourth number is added; further taps raise the size past 4, so
    // detection does not fire again until reset(). ArrayList.toString gives, for taps 1, 2, 3, 4,
    // the string "[1, 2, 3, 4]".
    if (inputNumbers.size() == 4) {
      for (OnPasswordListener passwordListener : passwordListeners) {
        passwordListener.onPasswordDetected(inputNumbers.toString());
      }
    }
  }

  public void addOnPasswordListener(OnPasswordListener onPasswordListener) {
    passwordListeners.add(onPasswordListener);
  }

  public void reset() {
    inputNumbers.clear();
  }

  private void onScale() {

  }

  public void setListPhotos(ArrayList<String> listPhotos) {
    mListPathPhotos = listPhotos;
  }

  public void setTheme(DiyTheme theme) {
    mTheme = theme;
  }

  public void show() {
    initTheme();
    // Exact comparison, so only a factor of exactly 1 picks the normal layout.
    if (scaleFactor == 1) {
      LayoutInflater.from(getContext()).inflate(mTheme.getLayoutId(), this);
    } else {
      LayoutInflater.from(getContext()).inflate(mTheme.getLayoutIdSmall(), this);
    }
    onScale();

    for (int i = 0; i < imageViewIds.length; i++) {
      shapeImageViews[i] = findViewById(imageViewIds[i]);

      // With a photo list, get(i) needs at least ten paths, one per view.
      if (mListPathPhotos != null) {
        shapeImageViews[i].setShape(mTheme.getShapeId());
        shapeImageViews[i].setPhoto(mListPathPhotos.get(i));
        shapeImageViews[i].setMask(mTheme.getMaskId());
      } else {
        shapeImageViews[i].setShape(mTheme.getShapeId());
        // Without photos, each view shows the theme image at the same index.
        shapeImageViews[i].setBackgroundDrawable(mTheme.getImgIds()[i]);
        shapeImageViews[i].setMask(mTheme.getMaskId());
      }
    }

    // Listeners are attached after inflation, because the views exist only from then on.
    initListener();
  }
}
