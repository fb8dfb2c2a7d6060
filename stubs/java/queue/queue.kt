// Stand-in for package queue: tasks waiting their turn, and the one running.
package queue

class TaskQueue {
    @JvmField val pendingTasks = ArrayList<tasks.QueuedTask>()
    @JvmField var current: Any? = null
}
