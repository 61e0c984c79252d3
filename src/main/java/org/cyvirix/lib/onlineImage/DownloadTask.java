/*
 * Background job that downloads one URL to a given path through the loader's downloadFile. It then
 * reports success or failure on the loader's handler thread.
 */
package org.cyvirix.lib.onlineImage;

class DownloadTask implements Runnable {

	final AsyncImageLoader loader;
	final String url;
	final String path;
	final AsyncImageLoader.FileDownloadCallback callback;
	
	
	DownloadTask(AsyncImageLoader loader, String url, String path, AsyncImageLoader.FileDownloadCallback callback)
	{
		this.loader = loader;
		this.url = url;
		this.path = path;
		this.callback = callback;
	}
	
	@Override
	public void run() 
	{
		try
		{
			loader.downloadFile(url, path);
			// Reached only when downloadFile returned normally, so success is never posted for a
			// failed transfer.
			loader.handler.post(new DownloadCompleteNotifier(this));
		}
		catch(final Exception ex)
		{
			loader.handler.post(new Runnable() {
				@Override
				public void run() {
					if(callback!=null)
					{
						// Failure is delivered through the handler too.
						callback.onError(ex);
					}
				}
			});
		}
	}
}
