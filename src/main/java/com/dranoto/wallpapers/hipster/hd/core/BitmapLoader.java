/*
 * Loads bitmaps from the app's assets on a background thread and delivers them to callbacks
 * through a Handler on the thread that built the loader. load() returns a drawable at once when
 * the soft-reference cache still holds the bitmap; otherwise it queues a Request and makes sure a
 * loader thread is running. The loader drains the queue, decodes each asset with BitmapHelper,
 * caches it and posts the callback. pendingRequests is the lock for both the queue and
 * loaderRunning, which the caller and loader threads share.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapLoader
{
  private static final String TAG = BitmapLoader.class.getName();
  final Cache cache;
  private final Handler mainHandler;
  private final ArrayList<Request> pendingRequests;
  private final LoaderThread loaderRunnable;
  private Thread loaderThread;
  // Guarded by pendingRequests: true from a load that starts the loader until the loader finds
  // the queue empty.
  private boolean loaderRunning = false;
  /**
   * Held weakly; once the context is collected, queued requests are skipped without a callback.
   */
  private WeakReference<Context> contextRef = null;

  private BitmapLoader(Cache cache, Context context)
  {
    this.cache = cache;
    // new Handler() binds to the current thread's Looper, so create() must run on a thread that
    // has one, and every callback runs on that thread.
    this.mainHandler = new Handler();
    this.pendingRequests = new ArrayList<BitmapLoader.Request>();
    this.loaderRunnable = new LoaderThread();
    this.loaderThread = new Thread(this.loaderRunnable);
    this.contextRef = new WeakReference<Context>(context);
  }

  public static BitmapLoader create(Context context)
  {
    return new BitmapLoader(new MemoryCache(), context);
  }

  /**
   * On a hit, returns the drawable and never calls callback; on a miss, returns null and calls
   * callback later only if the asset opens and decodes.
   */
  public final BitmapDrawable load(String path, Callback callback)
  {
    if (this.cache.contains(path))
    {
      Bitmap bitmap = this.cache.get(path);
      // A key stays after its soft reference is cleared, so a null bitmap falls through to a new
      // load.
      if (bitmap != null)
        return new BitmapDrawable(bitmap);
    }
    BitmapLoader.Request request = new BitmapLoader.Request(path, callback);
    synchronized (this.pendingRequests)
    {
      this.pendingRequests.add(request);
      // A Thread can be started only once, so once the loader has found the queue empty it is
      // replaced by a new thread running the same runnable.
      if (this.loaderThread.getState() == Thread.State.NEW)
        this.loaderThread.start();
      else if (!this.loaderRunning)
      {
        this.loaderThread = new Thread(this.loaderRunnable);
        this.loaderThread.start();
      }
      this.loaderRunning = true;
    }
    return null;
  }

  /**
   * Keys stay while the GC may clear the bitmaps; synchronized because load() and the loader
   * thread both use it.
   */
  protected static final class MemoryCache
    implements Cache
  {
    private final HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

    @Override
    public final synchronized Bitmap get(String path)
    {
      // Precondition: the path is in the map, since map.get gives null otherwise and calling get()
      // on that null throws.
      return this.map.get(path).get();
    }

    @Override
    public final synchronized void put(String path, Bitmap bitmap)
    {
      this.map.put(path, new SoftReference<Bitmap>(bitmap));
    }

    @Override
    public final synchronized boolean contains(String path)
    {
      return this.map.containsKey(path);
    }
  }

  protected static abstract interface Cache
  {
    public abstract Bitmap get(String path);

    public abstract void put(String path, Bitmap bitmap);

    public abstract boolean contains(String path);
  }

  public static abstract interface Callback
  {
    public abstract void onLoaded(BitmapDrawable drawable);
  }

  final class LoaderThread
    implements Runnable
  {
    /**
     * Clearing loaderRunning in the same locked step that finds the queue empty means a load()
     * arriving afterwards starts a new thread, so no request is left waiting.
     */
    @Override
    public final void run()
    {
      synchronized (this)
      {
        while (true)
        {
          final Request request;
          synchronized (pendingRequests)
          {
            request = pendingRequests.isEmpty() ? null : pendingRequests.remove(0);
            loaderRunning = request != null;
          }
          if (request == null)
          {
            break;
          }
          // Path already cached, for example when it was queued twice: decoding is skipped, and
          // the bitmap is read again on the handler thread because its soft reference may be
          // cleared by then.
          if ((cache.contains(request.path)) && (cache.get(request.path) != null))
          {
            mainHandler.post(new Runnable()
            {
              @Override
              public final void run()
              {
                if (request.callback != null)
                {
                  Bitmap bitmap = cache.get(request.path);
                  if (bitmap != null)
                  {
                    request.callback.onLoaded(new BitmapDrawable(bitmap));
                  }
                }
              }
            });
            continue;
          }
          Context context = null;
          if (contextRef != null)
            context = contextRef.get();
          if (context != null)
          {
            try
            {
              InputStream inputStream = context.getResources().getAssets().open(request.path);
              try
              {
                Bitmap bitmap = BitmapHelper.decode(inputStream);
                // A null decode result drops the request with no callback and nothing cached.
                if (bitmap != null)
                {
                  cache.put(request.path, bitmap);
                  final BitmapDrawable finalBitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                  mainHandler.post(new Runnable()
                  {
                    @Override
                    public final void run()
                    {
                      if (request.callback != null)
                      {
                        request.callback.onLoaded(finalBitmapDrawable);
                      }
                    }
                  });
                }
              }
              finally
              {
                // Runs even if decoding throws, so the asset stream is closed.
                inputStream.close();
              }
            }
            catch (IOException e)
            {
              // asset could not be read: the request is dropped
            }
          }
        }
      }
    }
  }

  /**
   * A null callback still loads and caches the bitmap; only the notification is skipped.
   */
  final class Request
  {
    final String path;
    final BitmapLoader.Callback callback;

    public Request(String path, BitmapLoader.Callback callback)
    {
      this.path = path;
      this.callback = callback;
    }
  }
}
