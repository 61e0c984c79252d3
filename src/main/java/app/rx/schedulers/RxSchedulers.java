package app.rx.schedulers;

import h8.k_2;

import java.util.concurrent.Callable;

/**
 * Holds one shared scheduler instance of each kind; each holder class creates its instance only on
 * first use.
 */
public final class RxSchedulers {
	/**
	 * Each callable is passed through a hook that can replace the scheduler at startup.
	 */
	final static k_2 mainSchedulerHolder = q8.a_2.h(new SingleCallable());
	final static k_2 computationScheduler = q8.a_2.e(new ComputationCallable());
	final static k_2 ioScheduler = q8.a_2.f(new IoCallable());
	final static k_2 singleScheduler = io.reactivex.internal.schedulers.g_2.d();
	final static k_2 newThreadScheduler = q8.a_2.g(new NewThreadCallable());

	static final class SingleCallable implements Callable<k_2> {
		@Override
		public k_2 call() throws Exception {
			return SingleHolder.INSTANCE;
		}
	}

	static final class NewThreadCallable implements Callable<k_2> {
		@Override
		public k_2 call() throws Exception {
			return NewThreadHolder.INSTANCE;
		}
	}

	static final class NewThreadHolder {
		static final k_2 INSTANCE = new io.reactivex.internal.schedulers.c_2();
	}

	static final class SingleHolder {
		static final k_2 INSTANCE = new io.reactivex.internal.schedulers.f_2();
	}

	static final class IoCallable implements Callable<k_2> {
		@Override
		public k_2 call() throws Exception {
			return IoHolder.INSTANCE;
		}
	}

	static final class IoHolder {
		static final k_2 INSTANCE = new io.reactivex.internal.schedulers.b_2();
	}

	static final class ComputationCallable implements Callable<k_2> {
		@Override
		public k_2 call() throws Exception {
			return ComputationHolder.INSTANCE;
		}
	}

	static final class ComputationHolder {
		static final k_2 INSTANCE = new io.reactivex.internal.schedulers.a_2();
	}

	/**
	 * Goes through a hook on every call, so a replacement scheduler set at runtime is still
	 * returned.
	 */
	public static k_2 io() {
		return q8.a_2.l(ioScheduler);
	}
}
