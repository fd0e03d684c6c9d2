// Stand-in for the game: what a game test is handed, in the world it runs in.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public class GameTestHelper {
    private final ServerLevel level;
    private final List<Map.Entry<Long, Runnable>> delayed = new ArrayList<>();
    private long ticks;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean succeeded() {
        return succeeded;
    }

    public void runAfterDelay(long delay, Runnable task) {
        delayed.add(Map.entry(ticks + delay, task));
    }

    /** One tick passed: the tasks now due run. */
    public void tick() {
        ticks++;
        for (Map.Entry<Long, Runnable> task : List.copyOf(delayed)) {
            if (task.getKey() <= ticks) {
                delayed.remove(task);
                task.getValue().run();
            }
        }
    }
}
