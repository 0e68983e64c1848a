// Stand-in for Forge 47's ParallelDispatchEvent (net.minecraftforge.fml.event.lifecycle): a setup event with enqueueWork.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

/** Work given to enqueueWork runs after the event, on the loader's thread, in the order given. */
public class ParallelDispatchEvent extends Event {
	private final List<Runnable> work = new ArrayList<>();

	public CompletableFuture<Void> enqueueWork(Runnable task) {
		CompletableFuture<Void> done = new CompletableFuture<>();
		// A task's exception escapes, while Forge fails the future instead.
		work.add(() -> {
			task.run();
			done.complete(null);
		});
		return done;
	}

	/** Host: runs the enqueued work (ModLoader calls it after posting the event). */
	public void runEnqueuedWork() {
		for (int i = 0; i < work.size(); i++) {
			work.get(i).run();
		}
		work.clear();
	}
}
