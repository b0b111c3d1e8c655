package standin.school;

/**
 * Endpoints of the school server stand-in (see SchoolServer).
 */
class CourseRoutes {
    static void register(SchoolServer s) {
    }
}
