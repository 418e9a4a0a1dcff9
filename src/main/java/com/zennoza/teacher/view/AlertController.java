/*
 * Builds a custom alert dialog inside a Window from values saved by setters, and turns button
 * clicks into Handler messages. The setters save title, message, icon, buttons and custom view,
 * and touch views only after setupView has found them. setupView sets the layout, hides panels
 * with nothing to show, sizes and fills the list, styles button backgrounds by which buttons are
 * visible, and wires every button to AlertButtonClickListener. setButton wraps a
 * DialogInterface.OnClickListener in a message for AlertButtonHandler, which calls the listener
 * with the dialog or dismisses it. AlertParams separately holds dialog options and an
 * image-and-text adapter.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoza.teacher.R;

import java.lang.ref.WeakReference;

public final class AlertController {
	
    /**
     * The dialog handed to button and item listeners, and posted with the dismiss message.
     */
    final DialogInterface dialogInterface;
    private final Context context;
    /**
     * Receives the content layout in setupView; every view is looked up through it.
     */
    private final Window window;
    private CharSequence title;
    private CharSequence message;
    private View customView;

    /**
     * Not assigned in this class. When set and there is no message, setupView puts its parent in
     * the content panel and gives it the adapter.
     */
    ListView listView;

    /**
     * Found in setupView and null until then. AlertButtonClickListener tells them apart by
     * identity.
     */
    Button positiveButton, negativeButton, neutralButton;
    private CharSequence positiveText, negativeText, neutralText;
    /**
     * Templates that are copied on each click, so one message serves repeated clicks. A null
     * message means the click only dismisses.
     */
    Message positiveMessage, negativeMessage, neutralMessage;
    Handler handler;
    
    private ScrollView scrollView;
    
    /**
     * -1 means unset. A positive id is an image resource and 0 hides the icon. A negative id keeps
     * the layout's icon unless a drawable was given.
     */
    private int iconId = -1;
    private Drawable iconDrawable;
    private ImageView iconView;
    private TextView messageView, titleView;
    
    private LinearLayout parentPanel;
    
    /**
     * When false, a positive click runs its message without dismissing; the other buttons dismiss
     * either way.
     */
    public boolean alwaysDismiss = false;
    
    /** {@link android.widget.RadioButton} の check を指す*/
    int checkedItem = -1;
    
    /** 各 view の layout id。*/
    private int customLayoutId;
    int listItemLayoutId, singleChoiceLayoutId, multiChoiceLayoutId,
    		selectDialogLayoutId;
    /**
     * Row layout inflated by AlertParams.ImageTextAdapter.
     */
    private int imageItemLayoutId;

	/**
	 * When true, setupView colors the title with the fixed color it parses.
	 */
	public boolean titleHighlighted;
	/** 中央揃え。*/
	public boolean messageCentered;
	/** 縦方向の中央揃え。*/
	public boolean messageVerticalCentered;

	/**
	 * Attached to listView in setupView. With no message, its count also sets the list height.
	 */
	ListAdapter adapter;
    
    /**
     * The handler is created here so that setButton can build messages before setupView runs.
     */
    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        handler = new AlertButtonHandler(di);

        this.customLayoutId = R.layout.custom_alert_dialog;
        this.selectDialogLayoutId = R.layout.select_dialog;
        this.multiChoiceLayoutId = R.layout.select_dialog_multichoice;
        this.singleChoiceLayoutId = R.layout.select_dialog_singlechoice;
        this.listItemLayoutId = R.layout.select_dialog_item;
        this.imageItemLayoutId = R.layout.select_dialog_img_item;
    }
    
    /**
     * Field initializers run before the constructor body, so this listener captures the controller
     * before handler is assigned. It reads controller fields only when a click arrives.
     */
    Button.OnClickListener buttonHandler = new AlertButtonClickListener(this);

    /**
     * Before setupView, iconView is null and the id is only stored. Afterwards a positive id loads
     * the image, 0 hides the view and a negative id changes nothing.
     */
    public final void setIcon(int id) {
        iconId = id;

        if (iconView != null) {
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else if (iconId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null listener replaces msg with a handler message: what is the button constant and obj
     * is the listener, which AlertButtonHandler calls back. Without a listener, msg is kept as
     * given and may be null. An unknown whichButton throws before anything is stored.
     */
    public final void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        if (listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
        	positiveText = text;
            positiveMessage = msg;
            break;

        case DialogInterface.BUTTON_NEGATIVE:
        	negativeText = text;
            negativeMessage = msg;
            break;

        case DialogInterface.BUTTON_NEUTRAL:
            neutralText = text;
            neutralMessage = msg;
            break;

        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * After setupView this updates the text, but it cannot show a message view that was hidden
     * because message was null at setup.
     */
    public final void setMessage(CharSequence message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * A null drawable is stored but leaves an existing icon view unchanged.
     */
    public final void setIconDrawable(Drawable icon) {
        iconDrawable = icon;
        
        if (iconView != null && iconDrawable != null) {
            iconView.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Only setupView reads this, so it must be set before setupView to appear.
     */
    public final void setCustomView(View customView) {
        this.customView = customView;
    }

    public final void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    /**
     * Call after the setters, because it reads title, message, buttons, custom view, list and
     * checkedItem once. After it runs, the setters update the views it found.
     */
    public final void setupView() {
    	// The platform requires window features to be requested before setContentView.
    	window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(customLayoutId);
        
        final LinearLayout contentPanel = (LinearLayout) window
                .findViewById(R.id.contentPanel);
        this.scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        this.scrollView.setFocusable(false);
        messageView = (TextView) window.findViewById(R.id.message);
        
		if (message != null) {
			// If both flags are set, the vertical-only gravity is applied second and wins.
			if (messageCentered) {
				messageView.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
			}

			if (messageVerticalCentered) {
				messageView.setGravity(Gravity.CENTER_VERTICAL);
			}

			messageView.setText(message);
		} else {
			// With no message, the scroll view is removed so the list, if any, takes its place in
			// the content panel.
			messageView.setVisibility(View.GONE);
			contentPanel.removeView(window.findViewById(R.id.scrollView));

			if (listView != null) {
				int count = 0;
				if (adapter == null) {
					count = 0;
				} else {
					count = adapter.getCount();
				}
				float density = context.getResources().getDisplayMetrics().density;
				int heigh;
				// More than 6 rows caps the list at 6 row heights: 10 rows with a 48 px row
				// dimension give 288 px. Six or fewer rows fill the parent height.
				if (count > 6) {
					int listItemHeight = context.getResources()
							.getDimensionPixelSize(
									R.dimen.dialog_list_item_height_spcial);

					heigh = 6 * listItemHeight;
				} else {
					heigh = ViewGroup.LayoutParams.MATCH_PARENT;
				}

				// The list's parent is added, not the list itself. That parent must not already
				// have a parent, or addView throws.
				contentPanel.addView((View) listView.getParent(),
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, heigh));
			} else {
				// With no message and no list there is nothing to show, so the whole content panel
				// is hidden.
				contentPanel.setVisibility(View.GONE);
			}
		}
        
		/* "Ok", "Proceed", "Cancel" のボタン。*/
        boolean hasPositiveButton = false;
        positiveButton = (Button) window.findViewById(R.id.button1);
        // The listener is attached even to buttons that are hidden below.
        positiveButton.setOnClickListener(buttonHandler);

        //ポジティブラベル無し -> ボタン無し対応
        if (TextUtils.isEmpty(positiveText)) {
            // Null or empty text hides the button even when it has a message or listener.
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            hasPositiveButton = true;
        }

        boolean hasNegativeButton = false;
        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        	hasNegativeButton = true;
        }

        boolean hasNeutralButton = false;
        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonHandler);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            hasNeutralButton = true;
        }
        
        /** ボタンの presentation 定義。*/
		if (hasNegativeButton) {
			// 否定ボタンあり
			if (hasNeutralButton) {
				// Negative and neutral both shown: negative takes the left selector, neutral the
				// right, and a positive button the right as well.
				if (hasPositiveButton) {
					positiveButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
					negativeButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
					neutralButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
				} else {
					negativeButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
					neutralButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
				}
			} else {
				// Negative without neutral: negative takes the left selector and a positive
				// button, if any, the right.
				if (hasPositiveButton) {
					positiveButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
					negativeButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				} else {
					negativeButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				}
			}
		} else {
			// 否定ボタン無し
			if (hasNeutralButton) {
				// No negative: neutral takes the left selector and a positive button the right.
				if (hasPositiveButton) {
					positiveButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
					neutralButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				} else {
					neutralButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				}
			} else {
				// A lone positive button gets the left selector.
				if (hasPositiveButton) {
					positiveButton
							.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				}
			}
		}
        
        final boolean hasButtons = hasPositiveButton || hasNegativeButton
        		|| hasNeutralButton;
        final View buttonPanel = window.findViewById(R.id.buttonPanel);
        // With no visible button, the whole button bar is hidden.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        
        parentPanel = (LinearLayout) window.findViewById(R.id.parentPanel);
        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        // Title
        boolean hasTitle = false;
        
        // Looked up even without a title, so the no-title branch can hide it and setIcon can
        // update it later.
        this.iconView = (ImageView) window.findViewById(R.id.icon);

		// A null or empty title hides the whole title area.
		if (!TextUtils.isEmpty(title)) {
			hasTitle = true;
		} else {
			hasTitle = false;
		}
		
		if (hasTitle) {
			// titleView is only found here. If the title was empty at setup, a later setTitle has
			// no view to update.
			this.titleView = (TextView) window.findViewById(R.id.alertTitle);
			titleView.setText(title);
			if (this.titleHighlighted) {
				titleView.setTextColor(Color.parseColor("#fe4242"));
			}

			// A positive icon id wins over a drawable. With neither, id 0 hides the icon and moves
			// its padding to the title, while the default -1 keeps the layout's icon.
			if (this.iconId > 0) {
				iconView.setImageResource(iconId);
			} else if (iconDrawable != null) {
				iconView.setImageDrawable(iconDrawable);
			} else if (iconId == 0) {
				// Apply the icon's padding to the title and hide the icon.
				titleView.setPadding(iconView.getPaddingLeft(), iconView
						.getPaddingTop(), iconView.getPaddingRight(), iconView
						.getPaddingBottom());
				iconView.setVisibility(View.GONE);
			}
		} else {
			final View titleTemplate = window
					.findViewById(R.id.title_template);
			titleTemplate.setVisibility(View.GONE);
			iconView.setVisibility(View.GONE);
			topPanel.setVisibility(View.GONE);
			
			LinearLayout titleContainer = ((LinearLayout) window
					.findViewById(R.id.title_container));
			titleContainer.setVisibility(View.GONE);
		}
        
        // Custom panel
        if (customView != null) {
            FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // With a list present, weight 0 makes the custom panel take only its measured height,
            // so it does not share spare space with the list.
            if (listView != null) {
                final LinearLayout.LayoutParams llParams =
                    (LinearLayout.LayoutParams)customPanel.getLayoutParams();
                llParams.weight = 0.0f;
            }
        } else {
            window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        
		// The adapter is attached only here, so a list without an adapter stays empty.
		if (listView != null && adapter != null) {
			listView.setAdapter(adapter);
			// setItemChecked only shows a check when listView has a choice mode; setSelection also
			// scrolls to the item.
			if (checkedItem >= 0) {
				listView.setItemChecked(this.checkedItem, true);
				listView.setSelection(this.checkedItem);
			}
		}
    }
    
    /**
     * Mutable holder of dialog options as public fields. The constructor sets showTitle and
     * showMessage to true and gets a LayoutInflater from the context for ImageTextAdapter's rows.
     */
    public static final class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        
        /**
         * Defaults to 0, which AlertController's icon rules treat as "hide the icon", unlike the
         * controller's own default of -1.
         */
        public int iconId = 0;
        public Drawable icon;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        
		public DialogInterface.OnClickListener positiveButtonListener,
				negativeButtonListener, neutralButtonListener, itemClickListener;
        
        public View view;
        
        public boolean cancelable;
        public DialogInterface.OnCancelListener cancelListener;
        
		public boolean canceledOnTouchOutside;
		/**
		 * When true, SingleChoiceClickListener leaves the dialog open after an item click.
		 */
		public boolean keepDialogOpen;
        
        /** {@link ListAdapter}。*/
        public ListAdapter adapter;
        /** 項目のリスト。*/
        public CharSequence[] items;
        public boolean isCheckable;
        /** 複数選択の場合 check されている item の shape を保持。*/
        public boolean[] checkedItems;
        /** 複数選択の場合。*/
        public DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
        
        public AdapterView.OnItemSelectedListener itemSelectedListener;
        
        public boolean showTitle;
        public boolean showMessage;
        
        /** RadioButton の check 中の item 位置。*/
        public int checkedItem = -1;
        
		/**
		 * itemIcons pairs with items by position, and itemImageIds pairs with itemTextIds.
		 * ImageTextAdapter uses the first pair whenever itemIcons is set.
		 */
		public Drawable[] itemIcons;
		public int[] itemImageIds;
		public int[] itemTextIds;

		public boolean isfrist;

		/** 画像付き項目の Adapter。*/
        final class ImageTextAdapter extends BaseAdapter {
            AlertController controller;
			
			public ImageTextAdapter(AlertController controller) {
                this.controller = controller;
            }

            /**
             * 4 items with 2 icons give 4 rows. When itemIcons is null, itemTextIds must be
             * non-null or this throws.
             */
            @Override
            public final int getCount() {
            	// itemIcons takes priority, so itemTextIds sets the count only when itemIcons is
            	// null; otherwise items sets it.
            	return itemIcons != null ? items.length : itemTextIds.length;
            }

            /**
             * Returns the position itself, not the item text.
             */
            @Override
            public final Object getItem(int position) {
                return position;
            }

            @Override
            public final long getItemId(int position) {
                return position;
            }

            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
            	View view = convertView;
                if (view == null)
                {
                    // Recycled rows are reused as they are; new rows are inflated without a
                    // parent.
                    view = inflater.inflate(controller.imageItemLayoutId, null);
                }
				ImageView image = (ImageView) view.findViewById(R.id.image1);
				TextView textView = (TextView) view.findViewById(R.id.text1);
				// Positions past the icon array set only the text and leave the image view as
				// inflated or recycled.
				if (AlertParams.this.itemIcons != null) {
					textView.setText(items[position]);
					if (position >= AlertParams.this.itemIcons.length) {

					} else {
						image.setImageDrawable(AlertParams.this.itemIcons[position]);
					}
				} else if (AlertParams.this.itemImageIds != null) {
					// Reached when itemIcons is null. The text is a string resource id from
					// itemTextIds; images come from itemImageIds up to its length.
					textView.setText(AlertParams.this.itemTextIds[position]);
					if (position >= AlertParams.this.itemImageIds.length) {

					} else {
						image.setImageResource(AlertParams.this.itemImageIds[position]);
					}
				}
				// With neither array set, the row is returned untouched.
				return view;
            }
        }
        
        /** コンストラクタ。*/
		public AlertParams(Context context) {
			this.context = context;
			showTitle = true;
			showMessage = true;
			// The context must provide the layout inflater service, since ImageTextAdapter
			// inflates rows with it.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    }

    /**
     * ClickEvent 通知用。
     */
	private static final class AlertButtonHandler extends Handler {
		/**
		 * Held weakly, so a pending message does not keep the dialog reachable; once the dialog is
		 * collected, get() returns null to the listener.
		 */
		private WeakReference<DialogInterface> dialogRef;

		public AlertButtonHandler(DialogInterface dialog) {
			dialogRef = new WeakReference<DialogInterface>(dialog);
		}

	    @Override
	    public final void handleMessage(Message msg) {
	        // The button constants are negative, so they never collide with what 1. That value is
	        // the dismiss request from AlertButtonClickListener, and its obj is the dialog itself.
	        switch (msg.what) {
	
	        case DialogInterface.BUTTON_POSITIVE:
	        case DialogInterface.BUTTON_NEGATIVE:
	        case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(
						dialogRef.get(), msg.what);
	            break;
	
	        // ダイアログを閉じる
	        case 1:
				((DialogInterface) msg.obj).dismiss();
	        }
	    }
	}
}
