// Stands in for a uDig project: it keeps its maps and runs commands in order on one worker.
package net.refractions.udig.project.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Project {

	private final List<Map> elements = new CopyOnWriteArrayList<Map>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor(command -> {
		Thread thread = new Thread(command, "Project commands");
		thread.setDaemon(true);
		return thread;
	});

	public List<Map> getElements() {
		return elements;
	}

	/** Runs the command after those sent before it, and waits for it. */
	public void sendSync(Runnable command) {
		try {
			worker.submit(command).get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	/** Queues the command after those sent before it. */
	public void sendASync(Runnable command) {
		worker.execute(command);
	}
}
