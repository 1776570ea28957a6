package kr.nortetec.renamovies;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged as a floating image in a separate window. Drag handling is
 * active only while a drag or drop listener is set.
 */
public class C_Control_DndListView extends ListView {
	private static final String tag = "DND LIST VIEW";

	private ImageView dragImageView;
	private Bitmap dragBitmap;
	private WindowManager.LayoutParams dragLayoutParams;
	private Context context;

	private WindowManager windowManager;
	private int srcPosition;
	private int floatPosition;
	private int dragOffsetY;

	// 리스트 아이템의 높이
	private int itemHeight;
	// 리스트 뷰의 높이
	private int listHeight;

	// 리스트뷰를 아래로 스크롤 처리를 하기 위한 경계
	private int upScrollBound;
	// 리스트뷰를 위로 스크롤 처리를 하기 위한 경계
	private int downScrollBound;

	// 터치슬롭
	// 터치 이벤트가 스크롤링 이벤트로 변환되는 최소한의 픽셀
	private final int touchSlop;
	// 임시 사각형
	private Rect tempRect = new Rect();

	private PairCallback dragListener;
	private OnRangeChangedListener dropListener;
	// 드래그할 핸들의 아이디
	private int dragHandleId = -1;
	// 삭제모드
	private int removeMode = -1;
	// 드래그 가능 여부
	private boolean canDrag = true;
	// 마지막 항목은 항상 고정인 경우
	private boolean lastPositionFixed = false;

	// hidden view
	private View hiddenView = null;
	/**
	 * Applied to hiddenView whenever rows are refreshed; its height is never changed.
	 */
	private int hiddenVisibility = GONE;

	public C_Control_DndListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Scaled to the screen density. It widens the scroll bounds around the touch point.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets the listener told where a dragged row was released, as (from, to) for moving the item.
	 */
	public void setDropListener(OnRangeChangedListener listener) {
		dropListener = listener;
	}

	/** Sets the id of the view inside a row that must be touched to start dragging that row. */
	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	/**
	 * 리스트 아이템들 보이거나/ 보이지 않도록 한다.
	 */
	private void updateItemVisibility() {
		// 드래그 중인 아이템의 현재 위치이다.
		int firstPosition = floatPosition - getFirstVisiblePosition();
		// 마지막 아이템은 데이터 이동을 시작한 위치를 기억하는 아이템이다.
		int lastPosition = srcPosition - getFirstVisiblePosition();

		// Positions are converted to child indexes. The source row collapses to 1 pixel and is
		// hidden, leaving the other rows at itemHeight. When the float row is the source, that
		// single row is hidden.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view != null) {
				int newVisibility = View.VISIBLE;
				int newHeight = itemHeight;
				if (view == hiddenView) {
					hiddenView.setVisibility(hiddenVisibility);
					continue;
				} else if (firstPosition == i) {
					if ((firstPosition == lastPosition)) {
						newVisibility = View.INVISIBLE;
						newHeight = 1;
					}
				} else if (lastPosition == i) {
					newVisibility = View.INVISIBLE;
					newHeight = 1;
				}
				ViewGroup.LayoutParams localLayoutParams = view
						.getLayoutParams();
				localLayoutParams.height = newHeight;
				view.setLayoutParams(localLayoutParams);
				view.setVisibility(newVisibility);
			}
		}
	}

	/**
	 * 드래그하는 위치로 이동한다.
	 * 
	 * @param x
	 *            x 좌표
	 * @param y
	 *            y 좌표
	 */
	private void updateDragPosition(int x, int y) {
		net.cyritra.libs.Logger.debug(this.tag, "Drag View");
		// Only y follows the finger; x stays where startDragging placed it.
		dragLayoutParams.y = y;

		windowManager.updateViewLayout(dragImageView, dragLayoutParams);
	}

	/**
	 * 드래그한다.
	 * 
	 * @param bitmap
	 *            뷰 이미지
	 * @param x
	 *            x 좌표
	 * @param y
	 *            y 좌표
	 */
	private void startDragging(Bitmap bitmap, int x, int y) {
		net.cyritra.libs.Logger.debug(this.tag, "startDragging");
		// Clears any earlier floating view first, so only one exists and its bitmap is recycled.
		stopDragging();

		dragLayoutParams = new WindowManager.LayoutParams();
		// With TOP gravity, y is measured from the top of the screen, matching the raw Y the move
		// handler passes; with LEFT gravity, x is measured from the left edge.
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = x;
		dragLayoutParams.y = y;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE lets touches fall through to the list underneath while the image floats.
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.windowAnimations = 0;

		ImageView localImageView = new ImageView(context);
		localImageView.setBackgroundColor(Color.DKGRAY);
		localImageView.setImageBitmap(bitmap);
		// This view now owns the bitmap; stopDragging recycles it.
		dragBitmap = bitmap;

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(localImageView, dragLayoutParams);
		dragImageView = localImageView;
	}

	/** 리스트뷰의 아이템들을 갱신한다 */
	private void refreshItems(boolean refreshOnly) {
		// Restores every child to itemHeight and VISIBLE, undoing the collapse from the drag. When
		// the index runs past the children, one layout pass is forced. The loop ends only if that
		// pass still leaves no child there.
		int i = 0;
		while (true) {
			View childView = getChildAt(i);
			if (childView == null) {
				if (refreshOnly) {
					int firstPosition = getFirstVisiblePosition();
					int top = getChildAt(0).getTop();
					// Re-setting the same adapter rebuilds the rows. The saved first position and
					// top offset keep the scroll where it was.
					setAdapter(getAdapter());
					setSelectionFromTop(firstPosition, top);
				}
				layoutChildren();
				childView = getChildAt(i);
				if (childView == null) {
					break;
				}
			}
			if (childView == hiddenView) {
				hiddenView.setVisibility(hiddenVisibility);
				i++;
				continue;
			}
			ViewGroup.LayoutParams localLayoutParams = childView
					.getLayoutParams();
			localLayoutParams.height = itemHeight;
			childView.setLayoutParams(localLayoutParams);
			childView.setVisibility(View.VISIBLE);
			i++;
		}
	}

	/** 드래그를 중지한다. */
	private void stopDragging() {
		if (dragImageView != null) {
			// The drawable is cleared before the bitmap is recycled below, so the view no longer
			// references it.
			dragImageView.setImageDrawable(null);
			dragImageView.setVisibility(GONE);
			WindowManager localWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			localWindowManager.removeView(dragImageView);
			dragImageView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	/**
	 * 드래깅 가능 여부
	 * 
	 * @param itemView
	 *            리스트 아이탬
	 */
	protected boolean isDraggable(View itemView) {
		// This local shadows the canDrag field.
		boolean canDrag = true;

	    if( !this.canDrag ) { // 드래그를 처리할 수 없다.
	        canDrag = false;
	    } else if(dragHandleId != -1) { // 핸들이 지정 ...
	        // Rows lacking the handle view cannot be dragged.
	        View dragHandle = itemView.findViewById(dragHandleId);
	        if(dragHandle == null) { // 핸들이 지정 .. null if 드래깅 불가.
	            canDrag = false;
	        }
	    }

		return canDrag;
	}

	/**
	 * 인터셉트 모션 이벤트 처리.
	 * 
	 * Description:
	 * <ul>
	 * <li>터치하고 움직일 때가 드래그 처리용 인 경우에는 onTouchEvent 에서 처리한다.</li>
	 * <li>그렇지 않으면 당연히 기본 처리를 한다.</li>
	 * </ul>
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		net.cyritra.libs.Logger.debug(this.tag, "onInterceptTouchEvent");

		// Drags can only start on ACTION_DOWN, and only while a listener is set.
		if (dragListener != null || dropListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int xPosition = (int) ev.getX();
				int yPosition = (int) ev.getY();
				int position = pointToPosition(xPosition, yPosition);
				// 주어진 좌표에 있는 아이템의 위치를 가져온다.
				// 아이템의 가시성(Visibility)이 ViewGroup 이 false 인 경우 -1 반환
				// 좌표와 일치하는 위치가 없는 경우 INVALID_POSITION 반환
				if (position != INVALID_POSITION) {
					// Converts the adapter position to a child index among the visible rows.
					View positionView = getChildAt(position - getFirstVisiblePosition());

					// 드래깅을 허용했는가?
					if (isDraggable(positionView)) {
						// 아이템의 높이와 드래깅 오프셋을 구한다.
						itemHeight = positionView.getHeight();
						dragOffsetY = ((int) ev.getY())
								- positionView.getTop();

						// Without a handle the whole row counts. Only the touch's x is tested
						// against this rect.
						if (dragHandleId == -1) {
							positionView.getDrawingRect(tempRect);
						} else {
							View handleView = positionView
									.findViewById(dragHandleId);
							tempRect.left = handleView.getLeft();
							tempRect.right = handleView.getRight();
							tempRect.top = handleView.getTop();
							tempRect.bottom = handleView.getBottom();
						}
						if ((tempRect.left >= xPosition)
								|| (xPosition >= tempRect.right)) {
							// With no floating view, onTouchEvent falls back to normal list
							// handling.
							dragImageView = null;
							break;
						}
						// 드로잉 캐시 가능함
						positionView.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap
								.createBitmap(positionView
										.getDrawingCache());

						Rect locarRect = new Rect();
						getGlobalVisibleRect(locarRect, null);
						// The image is placed at the list's left edge on screen.
						startDragging(bitmap, locarRect.left, yPosition);
						floatPosition = position;
						srcPosition = position;
						// For example, with height 900, slop 16 and a touch at 500, the bounds are
						// min(484, 300) = 300 and max(516, 600) = 600. Starting near an edge moves
						// that bound to the touch minus or plus the slop.
						listHeight = getHeight();
						// 아래로 스크롤 좌표
						upScrollBound = Math.min( yPosition - touchSlop, listHeight / 3); 
						// 위로 스크롤 좌표
						downScrollBound = Math.max( yPosition + touchSlop, listHeight - listHeight / 3); 
						// super is skipped here. The drag continues in onTouchEvent while
						// dragImageView is set.
						return false;
					}
				}
				break;
			}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
        net.cyritra.libs.Logger.debug(this.tag, "onTouchEvent");
        
        /*
         * 드래깅 처리를 한다.
         * 아래로 스크롤 처리를 한다.
         * 위로 스크롤 처리를 한다.
         */
        boolean handled;
        // Ordinary list behaviour applies unless a drag is under way.
        if ((dragListener == null && dropListener == null) || dragImageView == null) {
            handled = super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            switch( action ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Raw Y minus the grab offset keeps the grabbed point under the finger in screen
                // coordinates.
                updateDragPosition(x, (int) event.getRawY() - dragOffsetY);
                int position = pointToPosition(x, y);
                if (position >= 0) {
                    // A fixed last row can never be a target, so the target is moved to the row
                    // above it.
                    if (lastPositionFixed && position == getCount() - 1) {
                        position--;
                    }
                    // ACTION_DOWN always notifies; moves notify only when the target row changes.
                    if (action == MotionEvent.ACTION_DOWN || position != floatPosition) {
                        if (dragListener != null) {
                            dragListener.apply(floatPosition, position);
                        }
                        floatPosition = position;
                        updateItemVisibility();
                    }
                    // 경계를 넘어가면 스크롤한다.
                    int scrollSpeed;
                    if (y > downScrollBound) {
                        // With bounds 300 and 600: y = 760 (past 750) scrolls 32 pixels, and y =
                        // 700 scrolls 8. Going up, y < 150 gives -32 and 150..299 gives -8.
                        scrollSpeed = y > downScrollBound + upScrollBound / 2 ? 32 : 8;
                    } else if (y < upScrollBound) {
                        scrollSpeed = y < upScrollBound / 2 ? -32 : -8;
                    } else {
                        scrollSpeed = 0;
                    }
                    if (scrollSpeed != 0) {
                        // Scrolls by re-anchoring the centre row. If the centre falls on a
                        // divider, a point just below it is probed.
                        int centerPosition = pointToPosition(0, listHeight / 2);
                        if (centerPosition == INVALID_POSITION) {
                            centerPosition = pointToPosition(0, listHeight / 2 + getDividerHeight() + 8);
                        }
                        View centerView = getChildAt(centerPosition - getFirstVisiblePosition());
                        if (centerView != null) {
                            setSelectionFromTop(centerPosition, centerView.getTop() - scrollSpeed);
                        }
                    }
                }
                break;
            }
                
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                Rect rect = tempRect;
                // Read before stopDragging, which sets dragImageView to null.
                dragImageView.getDrawingRect(rect);
                stopDragging();
                // Mode 1 cancels the drop when released past three quarters of the image width.
                // Mode 2 cancels it unless released beyond right plus a quarter width.
                if (removeMode == 1 && event.getX() > rect.left + rect.width() * 3 / 4) {
                    break;
                }
                if (removeMode == 2) {
                    float x = event.getX();
                    int right = rect.right;
                    if (x < rect.width() / 4 + right) {
                        break;
                    }
                }
                // Released above the target's top, the drop goes before the target. For example,
                // src 2 and float 5 give drop(2, 4). Released lower, it goes at or after the
                // target, never past the end or onto a fixed last row. Released on its own row, or
                // cancelled, it stays.
                if (action == MotionEvent.ACTION_UP && dropListener != null && floatPosition >= 0 && floatPosition < getCount() && floatPosition != srcPosition) {
                    int y = (int) event.getY();
                    View floatView = getChildAt(floatPosition - getFirstVisiblePosition());
                    int dragTop = y - dragOffsetY;
                    if (floatView.getTop() > dragTop) {
                        if (srcPosition < floatPosition) {
                            dropListener.apply(srcPosition, floatPosition - 1);
                        } else {
                            dropListener.apply(srcPosition, floatPosition);
                        }
                    } else if (srcPosition < floatPosition) {
                        dropListener.apply(srcPosition, floatPosition);
                    } else if (lastPositionFixed) {
                        if (floatPosition + 1 < getCount() - 1) {
                            dropListener.apply(srcPosition, floatPosition + 1);
                        }
                    } else if (floatPosition + 1 < getCount()) {
                        dropListener.apply(srcPosition, floatPosition + 1);
                    }
                }
                // Restores the heights and visibility changed during the drag.
                refreshItems(false);
                break;
            }

            default:
                break;
            }
            // Every event is consumed while a drag is active.
            handled = true;
        }
	    
	    return handled;
	}
}
