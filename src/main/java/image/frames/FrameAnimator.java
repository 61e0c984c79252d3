/*
 * Plays a frame animation, described by the item elements of an XML resource, in an ImageView.
 * start reads each item's drawable bytes and duration on a background thread, then on the main
 * looper runs onStart and shows frame 0. Each shown frame posts a timer for its duration and
 * decodes the next frame's bitmap; a Frame's loaded flag pairs those two steps so the next frame
 * appears only after both finish. After the last frame the sequence restarts when looping, or else
 * calls onComplete; exceptions in start and showFrame are swallowed.
 */
package image.frames;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimator
{
	/**
	 * Shared by every animation; each start call overwrites it.
	 */
	private static boolean looping;
	private static void showFrame(final List<Frame> frames,final ImageView view, final Runnable onComplete,final int index)
	{
		try
		{
			final Frame frame=frames.get(index);
			// Frame 0 decodes its own bitmap, while later frames were decoded during the previous
			// step; clearing the last frame's flag restarts its handshake for a new pass.
			if (index == 0)
			{
				frame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data . length));
				frames.get(frames.size() - 1).loaded = false;
			}
			else
			{
				// Only the current and next frames keep a decoded bitmap; the previous one is
				// recycled and its flag cleared for a later loop.
				Frame previous=frames.get(index - 1);
				((BitmapDrawable)previous.drawable) . getBitmap() . recycle();
				previous.drawable = null;
				previous.loaded = false;

			}
			view.setImageDrawable(frame.drawable);
			new Handler().postDelayed(new Runnable(){
					@Override
					public void run()
					{
						// Stops this chain once the view shows a different drawable.
						if (view.getDrawable() == frame.drawable)
						{

							if (index + 1 < frames.size())
							{

								Frame next=frames.get(index + 1);
								// Whichever of the timer and the decode finishes second advances
								// the frame; the first only sets the flag.
								if (next.loaded)
								{
									showFrame(frames,view,onComplete, index + 1);
								}
								else
								{
									next.loaded = true;
								}
							}
							else
							{
								if (looping)
								{
									showFrame(frames,view,onComplete,0);
								}
								else if (onComplete != null)
								{
									onComplete.run();
								}
							}

						}
					}
				}, frame.duration);
			if (index + 1 < frames.size())
			{
				Runnable r=new Runnable(){
					@Override
					public void run()
					{
						Frame next=frames.get(index + 1);
						next.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(next.data, 0, next.data . length));
						if (next.loaded)
						{
							showFrame(frames,view, onComplete, index + 1);
						}
						else
						{
							next.loaded = true;
						}
					}
				};
				// run() executes r on the calling thread, so the next bitmap is decoded before
				// showFrame returns and the timer finds the flag set.
				new Thread(r).run();
			}
		}
		catch (Exception e)
		{}
	}
	public static interface FrameLoadListener
	{
		public void onFramesLoaded(List<Frame> frames);
	}
	/**
	 * One animation step: raw image bytes, display time in milliseconds, the decoded drawable
	 * while kept, and the handshake flag.
	 */
	public static class Frame
	{
		byte[] data;
		int duration;
		Drawable drawable;
		boolean loaded = false;
	}


	public static void start(final int xmlResId, final  ImageView view, final Runnable  onStart,final Runnable onComplete, boolean loop)
	{
		try
		{
			looping = loop;
			FrameLoadListener l=new FrameLoadListener(){
				@Override
				public void onFramesLoaded(List<Frame> frames)
				{
					if(onStart!=null){
						onStart.run();
					}
					playFrames(frames,view,onComplete);
				}
			};
			requestFrames(xmlResId, view.getContext(), l);
		}
		catch (Exception e)
		{}

	}


	private static void loadFrames(final int xmlResId, final Context context, final FrameLoadListener listener)
	{
		new Thread(new Runnable(){
				@Override
				public void run()
				{
					try{
						List<Frame> list=new ArrayList<Frame>();
						XmlResourceParser xml = context.getResources().getXml(xmlResId);
						try
						{
							int eventType;
							eventType = xml.getEventType();
							while (eventType != XmlPullParser.END_DOCUMENT)
							{
								byte[] data = null;

								// Milliseconds used when an item has no duration attribute.
								int duration = 1000;
								switch (eventType)
								{
									case XmlPullParser.START_DOCUMENT:
										break;
									case XmlPullParser.START_TAG:
										if (xml.getName().equals("item"))
										{
											for (int i = 0; i < xml.getAttributeCount(); i++)
											{
												if (xml.getAttributeName(i).equals("drawable"))
												{
													// Compiled XML gives a reference as '@' followed by
													// a decimal id; a value that fails to parse ends the
													// whole parse, keeping the frames read so far.
													int id=Integer.parseInt(xml.getAttributeValue(i) . substring(1));
													InputStream is = context.getResources().openRawResource(id);
													data = IOUtils.toByteArray(is);
												}
												else if (xml.getAttributeName(i).equals("duration"))
												{
													duration = xml.getAttributeIntValue(i, 1000);
												}
											}
											Frame f=new Frame();
											f.data = data;
											f.duration = duration;
											list.add(f);

										}
										break;
								}
								eventType = xml.next();
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (XmlPullParserException e)
						{
							e.printStackTrace();
						}
						catch (NumberFormatException e)
						{		
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						final List<Frame> frames=list;
						// Posting to the main looper runs onStart and the first frame on the UI
						// thread.
						new Handler(context.getMainLooper()).post(new Runnable() {
								
								@Override
								public void run()
								{
									if (listener != null)
									{
										listener.onFramesLoaded(frames);
									}
								}
							});
					}catch(Exception e){}
				}
			}).start();
	}

	private static void playFrames(List<Frame> f, ImageView v, final Runnable onComplete)
	{
		showFrame(f, v, onComplete, 0);
	}

	private static void requestFrames(final int xmlResId, final Context context, final FrameLoadListener listener)
	{
		loadFrames(xmlResId, context, listener);
	}
}
