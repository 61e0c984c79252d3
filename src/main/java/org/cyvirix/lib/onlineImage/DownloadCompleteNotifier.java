/*
 * Posted after a successful DownloadTask; it hands the task's path to the callback, if one is set.
 */
package org.cyvirix.lib.onlineImage;

class DownloadCompleteNotifier implements Runnable
{
	final DownloadTask task;
	
	DownloadCompleteNotifier(DownloadTask t)
	{
		this.task = t;
	}
	@Override
	public void run()
	{
		if(task.callback!=null)
		{
			task.callback.onSuccess(task.path);
		}
	}
	
	
}
