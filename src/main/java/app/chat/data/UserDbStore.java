/*
 * Reads and writes users in the local database through UserDao. saveUser converts a UserApi to a
 * UserEntity with the Mapper before inserting it. getUser looks up an entity by its numeric id.
 */
package app.chat.data;

import com.melvinia.beacon.internal.chat.data.local.db.UserDao;
import com.melvinia.beacon.internal.chat.data.local.db.UserDaoImpl;
import com.melvinia.beacon.internal.chat.data.local.db.UserEntity;
import com.melvinia.beacon.internal.chat.model.Mapper;
import com.melvinia.beacon.internal.chat.model.UserApi;

import kotlin.jvm.internal.Intrinsics;

public final class UserDbStore {
    private final UserDao userDao;
    private final Mapper mapper;

    public UserDbStore(UserDao userDao, Mapper mapper) {
        Intrinsics.checkParameterIsNotNull(userDao, "userDao");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        this.userDao = userDao;
        this.mapper = mapper;
    }

    public final UserEntity getUser(long id) {
        UserDao userDao = this.userDao;

        // Both methods cast the DAO to UserDaoImpl, so any other UserDao implementation passed to
        // the constructor fails here with ClassCastException.
        UserDaoImpl userDaoImpl =(UserDaoImpl) userDao;

        return userDaoImpl.getUserById(id);
    }

    public final void saveUser(UserApi userApi) {
        Intrinsics.checkParameterIsNotNull(userApi, "user");
        UserDao userDao = this.userDao;

        Mapper mapper = this.mapper;

        UserEntity mappedUser = mapper.mapToDb(userApi);

        UserDaoImpl userDaoImpl = (UserDaoImpl) (userDao);

        userDaoImpl.insertUser(mappedUser);
    }
}
