// Stand-in for the Bukkit API (not Minecraft): only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the stand-in server's ticks, 20 a second. */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private static class Task {
        Runnable runnable;
        long next;
        long period;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = tick + delay;
        task.period = Math.max(1, period);
        tasks.add(task);
        return tasks.size();
    }

    /** One server tick: runs each task that is due. A task that throws is reported and kept. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (tick < task.next) continue;
            task.next += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        tick++;
    }
}
