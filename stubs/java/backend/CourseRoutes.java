/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The college area of net/api/CourseApi. For now pm/lecture/detail: one course by columnId
 * (counts a view), from the courses BackendServer.addCourse stored. */
package backend;

class CourseRoutes implements Routes {

    private final Store store;

    CourseRoutes(BackendServer server) {
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "lecture/detail", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                Course course = store.courses.get(r.text("columnId"));
                if (course == null) {
                    throw new ApiException("课程不存在");
                }
                User viewer = store.optionalUser(r);
                course.views++;
                return Reply.ok(course.toJson(store, viewer == null ? 0 : viewer.id));
            }
        });
    }
}
