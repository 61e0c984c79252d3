/*
 * Holds one observable flag, starting false, that AI code sets and screens observe.
 */
package airepository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Whether an AI job is running, for the screens that observe it.
 */
public class AIRepository {
    private final MutableLiveData<Boolean> processing = new MutableLiveData<>(Boolean.FALSE);

    public LiveData<Boolean> getProcessing() {
        return processing;
    }

    /** Callable from any thread. */
    public void setProcessing(boolean running) {
        // postValue hands the change to the main thread, so observers see it later, and after
        // several quick posts they may see only the last one.
        processing.postValue(running);
    }
}
