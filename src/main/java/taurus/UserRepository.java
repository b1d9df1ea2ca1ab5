package taurus;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.user.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Looks users up off the main thread; the caller picks where the result is heard with
 * {@code a(executor)} and listens with {@code a(onNext, onError)}.
 */
public final class UserRepository {
    private UserRepository() {
    }

    /** A step that may throw. */
    public interface Consumer<T> {
        void accept(T value) throws Exception;
    }

    /** The users of the ids the IM user store knows; unknown ids are left out. */
    public static Source<List<User>> getUsersByIds(List<?> ids) {
        return new Source<>(() -> {
            List<User> users = new ArrayList<>();
            for (Object item : ids) {
                String id = String.valueOf(item);
                Long uid = NumberParser.parseLongOrNull(id);
                UserProfileObject profile = uid == null ? null : UserService.getInstance().getProfile(uid);
                if (profile != null) {
                    User user = new User();
                    user.accountId = id;
                    user.avatar = profile.avatarMediaId;
                    user.name = profile.realName != null ? profile.realName : profile.nick;
                    user.memo = profile.alias;
                    users.add(user);
                }
            }
            return users;
        });
    }

    /** A lookup that runs once it is listened to. */
    public static final class Source<T> {
        private final Callable<T> work;
        private Executor observer = Runnable::run;

        Source(Callable<T> work) {
            this.work = work;
        }

        public Source<T> a(Executor executor) {
            observer = executor;
            return this;
        }

        public void a(Consumer<T> onNext, Consumer<Throwable> onError) {
            ThreadPool.execute(() -> {
                try {
                    T value = work.call();
                    observer.execute(() -> deliver(value, onNext, onError));
                } catch (Exception e) {
                    observer.execute(() -> fail(e, onError));
                }
            });
        }

        private static <T> void deliver(T value, Consumer<T> onNext, Consumer<Throwable> onError) {
            try {
                onNext.accept(value);
            } catch (Exception e) {
                fail(e, onError);
            }
        }

        private static void fail(Throwable t, Consumer<Throwable> onError) {
            try {
                onError.accept(t);
            } catch (Exception e) {
                Log2.e("user", "UserRepository", String.valueOf(e.getMessage()));
            }
        }
    }
}
