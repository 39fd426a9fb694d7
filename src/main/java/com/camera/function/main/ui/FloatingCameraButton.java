/*
 * Draws a draggable round image button at a stored centre point and turns touches into either a
 * click or a move. initialize loads the image, derives the radius from its height, reads the
 * display size and restores the last saved centre from default shared preferences. onTouchEvent
 * accepts a gesture only if it starts inside the image's square bounds and swaps in a pressed
 * image. Once the finger passes the touch slop it moves the centre; on release it either saves the
 * new centre or calls the listener. onDraw paints the current bitmap centred on that point, and
 * setImageResource changes the image and therefore the pressed image getPressedRes picks.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ultra.selfie.expert.oppo.camera.R;

public  class FloatingCameraButton extends View  {
    private Paint paint;
    private Bitmap bitmap;
    /**
     * Centre of the drawn image in view coordinates; onDraw and the touch hit test both measure
     * from this point.
     */
    private float positionX;
    private float positionY;
    private int touchSlop;
    private int imageResource;
    private OnFloatingClickListener listener;
    private float downX;
    private float downY;
    private int screenWidth;
    private int screenHeight;
    private float radius = 0;
    /**
     * Set once the current gesture passes touchSlop. At ACTION_UP it decides between saving the
     * position and firing a click, and it is cleared on up and on cancel so the next gesture
     * starts fresh.
     */
    private boolean moved = false;
    Context context;

    public FloatingCameraButton(Context context) {
        super(context);
        this.context = context;
        initialize();
    }
    public FloatingCameraButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public FloatingCameraButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }


    private void initialize(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        imageResource = R.drawable.ic_floating_take_photo;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        // Integer division: a 121 px tall image gives radius 60. Only the height is used, and it
        // serves for both axes of the hit box and of the clamping.
        radius = bitmap.getHeight()/2;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight =wm.getDefaultDisplay().getHeight();
        // The defaults place the button against the left edge, vertically centred. With radius 60
        // on a 1920 px tall screen, that is (60, 960). The end of a drag writes these keys.
        positionX = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_x", radius);
        positionY = PreferenceManager.getDefaultSharedPreferences(context).getFloat("float_button_position_y", screenHeight/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.RED);
        // Recomputed on each draw because setImageResource and the pressed swap can replace the
        // bitmap with one of another height.
        radius = bitmap.getHeight()/2;
        // drawBitmap takes the top-left corner, so subtracting radius centres the image on the
        // stored point.
        canvas.drawBitmap(bitmap, positionX - radius, positionY - radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibility() != View.VISIBLE){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The hit test is the square around the centre, not the circle. With centre (60,
                // 960) and radius 60, a down at (5, 905) is accepted. Returning false on
                // ACTION_DOWN tells Android the view does not want this gesture, so no move or up
                // events follow for it.
                if (downY < positionY - radius || downY > positionY + radius
                        || downX < positionX - radius || downX > positionX + radius){
                    return false;
                }
                bitmap = BitmapFactory.decodeResource(getResources(), getPressedRes());
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // While movement stays within touchSlop on both axes, the gesture still counts as
                // a tap.
                if (Math.abs(moveX - downX) > touchSlop || Math.abs(moveY - downY) > touchSlop){
                    moved = true;
                    // Each axis is checked on its own. With radius 60 and a 1080 px wide screen,
                    // moveX 1050 is rejected and positionX keeps its last value, while Y can still
                    // follow the finger.
                    if (moveX > radius && moveX < screenWidth - radius){
                        positionX = moveX;
                    }
                    if (moveY > radius && moveY < screenHeight - radius){
                        positionY = moveY;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved){
                    moved = false;
                    // apply() writes in the background. These are the keys initialize reads back.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat("float_button_position_x", positionX).putFloat("float_button_position_y", positionY).apply();
                }else{
                    // The listener is called without a null check, so setOnFloatingCBClickListener
                    // must run before the first tap that ends without a drag.
                    listener.onFloatingClick();
                }
                bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setOnFloatingCBClickListener(OnFloatingClickListener listener){
        this.listener = listener;
    }

    interface OnFloatingClickListener {
        void onFloatingClick();
    }

    public  void setImageResource(int res){
        imageResource = res;
        bitmap = BitmapFactory.decodeResource(getResources(), imageResource);
        invalidate();
    }

    /**
     * Maps each of the three known images to its pressed image; any other resource falls back to
     * ic_take_photo_pressed.
     */
    public int getPressedRes(){
        switch (imageResource){
            case R.drawable.ic_record:
                return  R.drawable.ic_record_pressed;
            case R.drawable.ic_record_end:
                return  R.drawable.ic_record_end_pressed;
            case R.drawable.ic_floating_take_photo:
                return R.drawable.ic_floating_take_photo_pressed;
            default:
                break;
        }
        return R.drawable.ic_take_photo_pressed;
    }


    public float getFloatButtonPositionX() {
        return positionX;
    }

    public float getFloatButtonPositionY() {
        return positionY;
    }



}
