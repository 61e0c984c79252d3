/*
 * Builds RxJava's default schedulers through the RxJavaPlugins init hooks while the class
 * initializes. Each scheduler comes from a holder class whose INSTANCE is built when its callable
 * is first called, and an installed init handler may supply a different scheduler. Only io is
 * exposed.
 */
package app.rx.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class RxSchedulers {
	final static Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());
	final static Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
	final static Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
	/**
	 * The trampoline scheduler is taken as is, without an init hook.
	 */
	final static Scheduler trampolineScheduler = TrampolineScheduler.instance();
	final static Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

	static final class SingleCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() throws Exception {
			return SingleHolder.INSTANCE;
		}
	}

	static final class NewThreadCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() throws Exception {
			return NewThreadHolder.INSTANCE;
		}
	}

	static final class NewThreadHolder {
		static final Scheduler INSTANCE = new NewThreadScheduler();
	}

	static final class SingleHolder {
		static final Scheduler INSTANCE = new SingleScheduler();
	}

	static final class IoCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() throws Exception {
			return IoHolder.INSTANCE;
		}
	}

	static final class IoHolder {
		static final Scheduler INSTANCE = new IoScheduler();
	}

	static final class ComputationCallable implements Callable<Scheduler> {
		@Override
		public Scheduler call() throws Exception {
			return ComputationHolder.INSTANCE;
		}
	}

	static final class ComputationHolder {
		static final Scheduler INSTANCE = new ComputationScheduler();
	}

	public static Scheduler io() {
		// Goes through onIoScheduler on every call, so a handler installed later can still replace
		// the returned scheduler.
		return RxJavaPlugins.onIoScheduler(ioScheduler);
	}
}
