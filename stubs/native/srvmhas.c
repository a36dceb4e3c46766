/*
 * STAND-IN for the cluster manager's native library (libsrvmhas), not the real one.
 * The real library binds to the cluster manager (group services, VIPs, cluster aliases, the
 * cluster registry), which these machines lack. This stand-in keeps the cluster's state in files
 * under $SRVM_STANDIN_DIR, so several processes (daemons, gsdctl, tests) share it. The local node
 * is $SRVM_STANDIN_NODE, else the host name. Layout:
 *   nodes                     one node name a line, in cluster order (absent: the local node only)
 *   groups/<group>/<member>   "<port> <pid>"; a member is live while its pid lives
 *   vips/<name>               "<ip> <node> <netmask> <iface>,..."
 *   aliases/<alias>           "<ip> <netmask>", then one member node a line
 *   private_interfaces        the interface names that count as private
 *   name                      the cluster name (first line)
 * Only the natives the Java code calls are implemented. Natives never throw: they set m_status and
 * m_message of the HASNativeResult they were given and return null/0/false.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <ifaddrs.h>
#include <limits.h>
#include <net/if.h>
#include <signal.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/file.h>
#include <sys/stat.h>
#include <unistd.h>

/* Status codes, as in oracle.ops.mgmt.has.HASNativeResult */
enum { FAILURE = 1, ALREADY_EXISTS = 2, NOT_FOUND = 3, NODE_NOT_FOUND = 4, NO_INTERFACE = 5 };

#define NAMELEN 128
#define MAXNAMES 128
#define FILEBUF 16384

#define CUN(type, name) JNIEXPORT type JNICALL Java_oracle_ops_mgmt_has_ClusterUtilNative_##name
#define VIPN(type, name) JNIEXPORT type JNICALL Java_oracle_ops_mgmt_has_VIPNative_##name
#define HASC(type, name) JNIEXPORT type JNICALL Java_oracle_ops_mgmt_has_HASContext_##name

typedef struct
{
    int n;
    char v[MAXNAMES][NAMELEN];
} list_t;

/* Sets the status and the formatted message of the result object. */
static void fail(JNIEnv *env, jobject res, int status, const char *fmt, ...)
{
    char msg[1024];
    va_list ap;
    jclass cls;
    jfieldID st, ms;

    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    if (res == NULL)
        return;
    cls = (*env)->GetObjectClass(env, res);
    st = (*env)->GetFieldID(env, cls, "m_status", "I");
    ms = (*env)->GetFieldID(env, cls, "m_message", "Ljava/lang/String;");
    if (st == NULL || ms == NULL)
        return; /* NoSuchFieldError is pending: the Java class does not match this ABI */
    (*env)->SetIntField(env, res, st, status);
    (*env)->SetObjectField(env, res, ms, (*env)->NewStringUTF(env, msg));
}

/* Copies a string argument into buf; a name must also be usable as a file name. 0 on success. */
static int arg(JNIEnv *env, jobject res, jstring js, char *buf, size_t size, const char *what, int isName)
{
    const char *s;
    int bad;

    if (js == NULL)
    {
        fail(env, res, FAILURE, "argument %s must not be null", what);
        return -1;
    }
    if ((s = (*env)->GetStringUTFChars(env, js, NULL)) == NULL)
        return -1;
    bad = strlen(s) >= size || strchr(s, '\n') != NULL
        || (isName && (*s == '\0' || *s == '.' || strpbrk(s, "/ \t") != NULL));
    if (bad)
        fail(env, res, FAILURE, "invalid %s: \"%.200s\"", what, s);
    else
        strcpy(buf, s);
    (*env)->ReleaseStringUTFChars(env, js, s);
    return bad ? -1 : 0;
}

static int find(const list_t *l, const char *s)
{
    for (int i = 0; i < l->n; i++)
        if (strcmp(l->v[i], s) == 0)
            return i;
    return -1;
}

static void add(list_t *l, const char *s)
{
    if (l->n < MAXNAMES)
        snprintf(l->v[l->n++], NAMELEN, "%s", s);
}

/* Appends the whitespace-separated words of text (which is modified) to l. */
static void words(char *text, list_t *l)
{
    char *save = NULL;

    for (char *w = strtok_r(text, " \t\r\n", &save); w != NULL; w = strtok_r(NULL, " \t\r\n", &save))
        add(l, w);
}

/* Copies a String[] argument into l. 0 on success. */
static int arg_list(JNIEnv *env, jobject res, jobjectArray a, list_t *l, const char *what)
{
    char buf[NAMELEN];
    jsize len = (*env)->GetArrayLength(env, a);

    l->n = 0;
    for (jsize i = 0; i < len; i++)
    {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, a, i);
        int rc = arg(env, res, s, buf, sizeof buf, what, 1);
        (*env)->DeleteLocalRef(env, s);
        if (rc != 0)
            return -1;
        add(l, buf);
    }
    return 0;
}

static jobjectArray to_array(JNIEnv *env, const list_t *l)
{
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jobjectArray a = str == NULL ? NULL : (*env)->NewObjectArray(env, l->n, str, NULL);

    for (int i = 0; a != NULL && i < l->n; i++)
    {
        jstring s = (*env)->NewStringUTF(env, l->v[i]);
        (*env)->SetObjectArrayElement(env, a, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    return a;
}

static void local_node(char *buf)
{
    const char *n = getenv("SRVM_STANDIN_NODE");

    if (n != NULL && *n != '\0')
        snprintf(buf, NAMELEN, "%s", n);
    else if (gethostname(buf, NAMELEN) != 0)
        strcpy(buf, "localhost");
    buf[NAMELEN - 1] = '\0';
}

/* The state folder $SRVM_STANDIN_DIR; NULL (and an error in res) when unset. */
static const char *state_dir(JNIEnv *env, jobject res)
{
    const char *d = getenv("SRVM_STANDIN_DIR");

    if (d != NULL && *d != '\0')
        return d;
    fail(env, res, FAILURE, "SRVM_STANDIN_DIR is not set: the cluster stand-in has no state folder");
    return NULL;
}

/* The state folder named by a proxy server address. 0 on success. */
static int proxy_dir(JNIEnv *env, jobject res, jstring addr, char *buf)
{
    struct stat st;

    if (addr == NULL)
    {
        fail(env, res, FAILURE, "no proxy server address (is the daemon's .gsdProxyAddress file missing?)");
        return -1;
    }
    if (arg(env, res, addr, buf, PATH_MAX, "proxy server address", 0) != 0)
        return -1;
    if (stat(buf, &st) == 0 && S_ISDIR(st.st_mode))
        return 0;
    fail(env, res, FAILURE, "unusable proxy server address: %s", buf);
    return -1;
}

/* Reads a whole file into buf; its length, or -1 (errno set). */
static int read_file(const char *path, char *buf, size_t size)
{
    int fd = open(path, O_RDONLY), n = 0, r;

    if (fd < 0)
        return -1;
    while ((size_t) n < size - 1 && (r = read(fd, buf + n, size - 1 - n)) > 0)
        n += r;
    close(fd);
    buf[n] = '\0';
    return n;
}

static void mkdirs(const char *dir)
{
    char p[PATH_MAX];

    snprintf(p, sizeof p, "%s", dir);
    for (char *s = p + 1; *s != '\0'; s++)
        if (*s == '/')
        {
            *s = '\0';
            mkdir(p, 0777);
            *s = '/';
        }
    mkdir(p, 0777);
}

/* Replaces <dir>/<name> at once (temporary file, then rename), making dir first. 0 on success. */
static int write_file(const char *dir, const char *name, const char *text)
{
    char path[PATH_MAX], tmp[PATH_MAX];
    FILE *f;
    int ok;

    mkdirs(dir);
    snprintf(path, sizeof path, "%s/%s", dir, name);
    snprintf(tmp, sizeof tmp, "%s/.%s.%d", dir, name, (int) getpid());
    if ((f = fopen(tmp, "w")) == NULL)
        return -1;
    ok = fputs(text, f) >= 0;
    ok = fclose(f) == 0 && ok;
    if (ok && rename(tmp, path) == 0)
        return 0;
    unlink(tmp);
    return -1;
}

static int compare(const void *a, const void *b)
{
    return strcmp((const char *) a, (const char *) b);
}

/* The sorted entries of a folder, dot files left out. */
static void list_dir(const char *dir, list_t *l)
{
    DIR *d = opendir(dir);
    struct dirent *e;

    l->n = 0;
    if (d == NULL)
        return;
    while ((e = readdir(d)) != NULL)
        if (e->d_name[0] != '.')
            add(l, e->d_name);
    closedir(d);
    qsort(l->v, l->n, NAMELEN, compare);
}

/* Takes an exclusive lock on <dir>/.lock (across processes and threads); close the fd to release. */
static int lock_dir(const char *dir)
{
    char path[PATH_MAX];
    int fd;

    mkdirs(dir);
    snprintf(path, sizeof path, "%s/.lock", dir);
    if ((fd = open(path, O_RDWR | O_CREAT, 0666)) >= 0)
        flock(fd, LOCK_EX);
    return fd;
}

static void unlock_dir(int fd)
{
    if (fd >= 0)
        close(fd);
}

/* The cluster's nodes in order: <dir>/nodes, else the local node alone. dir may be NULL. */
static void node_list(const char *dir, list_t *l)
{
    char path[PATH_MAX], buf[FILEBUF];

    l->n = 0;
    snprintf(path, sizeof path, "%s/nodes", dir != NULL ? dir : ".");
    if (dir != NULL && read_file(path, buf, sizeof buf) >= 0)
        words(buf, l);
    if (l->n == 0)
    {
        local_node(l->v[0]);
        l->n = 1;
    }
}

/* Reads a group member's "<port> <pid>"; 1 when the entry exists and its process lives. */
static int member(const char *dir, const char *group, const char *name, int *port, int *pid)
{
    char path[PATH_MAX], buf[64];

    *port = *pid = -1;
    snprintf(path, sizeof path, "%s/groups/%s/%s", dir, group, name);
    if (read_file(path, buf, sizeof buf) < 0 || sscanf(buf, "%d %d", port, pid) != 2)
        return 0;
    return *pid > 0 && (kill(*pid, 0) == 0 || errno == EPERM);
}

/* The nodes with a live member in the group, in node order. */
static jobjectArray live_nodes(JNIEnv *env, jobject res, const char *dir, jstring jgroup)
{
    char group[NAMELEN];
    list_t nodes, live = { 0 };
    int port, pid;

    if (dir == NULL || arg(env, res, jgroup, group, sizeof group, "group name", 1) != 0)
        return NULL;
    node_list(dir, &nodes);
    for (int i = 0; i < nodes.n; i++)
        if (member(dir, group, nodes.v[i], &port, &pid))
            add(&live, nodes.v[i]);
    return to_array(env, &live);
}

static jint port_of(JNIEnv *env, jobject res, const char *dir, jstring jgroup, jstring jnode)
{
    char group[NAMELEN], node[NAMELEN];
    int port, pid;

    if (dir == NULL || arg(env, res, jgroup, group, sizeof group, "group name", 1) != 0
        || arg(env, res, jnode, node, sizeof node, "node name", 1) != 0)
        return 0;
    if (member(dir, group, node, &port, &pid))
        return port;
    fail(env, res, FAILURE, "node %s has no live member in group %s", node, group);
    return 0;
}

/* The local node joins the group as this process; refused while another live process holds its place. */
static void reg(JNIEnv *env, jobject res, jstring jgroup, jint portNum)
{
    const char *dir = state_dir(env, res);
    char group[NAMELEN], node[NAMELEN], gdir[PATH_MAX], text[64];
    int port, pid, lock;

    if (dir == NULL || arg(env, res, jgroup, group, sizeof group, "group name", 1) != 0)
        return;
    local_node(node);
    snprintf(gdir, sizeof gdir, "%s/groups/%s", dir, group);
    lock = lock_dir(gdir);
    if (member(dir, group, node, &port, &pid) && pid != getpid())
        fail(env, res, ALREADY_EXISTS, "node %s is already in group %s (live process %d)", node, group, pid);
    else
    {
        snprintf(text, sizeof text, "%d %d\n", (int) portNum, (int) getpid());
        if (write_file(gdir, node, text) != 0)
            fail(env, res, FAILURE, "cannot join group %s: %s/%s: %s", group, gdir, node, strerror(errno));
    }
    unlock_dir(lock);
}

/* Whether any (instance == NULL) or the named member of the group is live. */
static jboolean group_alive(JNIEnv *env, jobject res, jstring jgroup, jstring jinstance)
{
    const char *dir = state_dir(env, res);
    char group[NAMELEN], gdir[PATH_MAX];
    list_t members;
    int port, pid;

    if (dir == NULL || arg(env, res, jgroup, group, sizeof group, "group name", 1) != 0)
        return JNI_FALSE;
    if (jinstance != NULL)
    {
        if (arg(env, res, jinstance, members.v[0], NAMELEN, "instance name", 1) != 0)
            return JNI_FALSE;
        members.n = 1;
    }
    else
    {
        snprintf(gdir, sizeof gdir, "%s/groups/%s", dir, group);
        list_dir(gdir, &members);
    }
    for (int i = 0; i < members.n; i++)
        if (member(dir, group, members.v[i], &port, &pid))
            return JNI_TRUE;
    return JNI_FALSE;
}

/* ---------------- ClusterUtilNative ---------------- */

CUN(jstring, getLocalNodeName)(JNIEnv *env, jclass c, jobject res)
{
    char node[NAMELEN];

    local_node(node);
    return (*env)->NewStringUTF(env, node);
}

CUN(jobjectArray, getNodeNames)(JNIEnv *env, jclass c, jobject res)
{
    list_t nodes;

    node_list(getenv("SRVM_STANDIN_DIR"), &nodes);
    return to_array(env, &nodes);
}

CUN(jstring, getHostName)(JNIEnv *env, jclass c, jobject res, jstring jnode)
{
    char node[NAMELEN];
    list_t nodes;

    if (arg(env, res, jnode, node, sizeof node, "node name", 1) != 0)
        return NULL;
    node_list(getenv("SRVM_STANDIN_DIR"), &nodes);
    if (find(&nodes, node) >= 0)
        return (*env)->NewStringUTF(env, node); /* a node's host name is its node name */
    fail(env, res, NODE_NOT_FOUND, "node %s is not a member of the cluster", node);
    return NULL;
}

CUN(jboolean, checkClustDb)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jboolean bskgxn)
{
    return group_alive(env, res, jgroup, NULL);
}

CUN(jboolean, checkInstance)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jstring jinst, jboolean bskgxn)
{
    if (jinst == NULL)
    {
        fail(env, res, FAILURE, "argument instance name must not be null");
        return JNI_FALSE;
    }
    return group_alive(env, res, jgroup, jinst);
}

CUN(jint, getGSDPortNum)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jstring jnode, jboolean bskgxn)
{
    return port_of(env, res, state_dir(env, res), jgroup, jnode);
}

CUN(jobjectArray, getLiveDaemons)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jboolean bskgxn)
{
    return live_nodes(env, res, state_dir(env, res), jgroup);
}

CUN(void, regInGroup)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jint port, jboolean bskgxn)
{
    reg(env, res, jgroup, port);
}

CUN(jint, getGSDPortNumProxy)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jstring jnode,
    jboolean bskgxn, jstring addr)
{
    char dir[PATH_MAX];

    return proxy_dir(env, res, addr, dir) != 0 ? 0 : port_of(env, res, dir, jgroup, jnode);
}

CUN(jobjectArray, getLiveDaemonsProxy)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jboolean bskgxn,
    jstring addr)
{
    char dir[PATH_MAX];

    return proxy_dir(env, res, addr, dir) != 0 ? NULL : live_nodes(env, res, dir, jgroup);
}

CUN(void, regInGroupProxy)(JNIEnv *env, jclass c, jobject res, jstring jgroup, jint port, jboolean bskgxn)
{
    reg(env, res, jgroup, port);
}

CUN(void, pollCSSGroupProxy)(JNIEnv *env, jclass c, jobject res, jstring jgroup)
{
    const char *dir = state_dir(env, res);
    char group[NAMELEN], node[NAMELEN];
    int port, pid;

    if (dir == NULL || arg(env, res, jgroup, group, sizeof group, "group name", 1) != 0)
        return;
    local_node(node);
    member(dir, group, node, &port, &pid);
    if (pid != getpid())
        fail(env, res, FAILURE, "this process (%d) no longer holds node %s's place in group %s",
            (int) getpid(), node, group);
}

CUN(jobjectArray, get9iDaemonsProxy)(JNIEnv *env, jclass c, jobject res, jstring jgroup)
{
    return live_nodes(env, res, state_dir(env, res), jgroup);
}

/* The stand-in serves in-process: the address is the state folder's absolute path; the location is unused. */
CUN(jstring, initializeGSDProxy)(JNIEnv *env, jclass c, jobject res, jstring location)
{
    const char *dir = state_dir(env, res);
    char real[PATH_MAX];

    if (dir == NULL)
        return NULL;
    mkdirs(dir);
    if (realpath(dir, real) != NULL)
        return (*env)->NewStringUTF(env, real);
    fail(env, res, FAILURE, "cannot use the state folder %s: %s", dir, strerror(errno));
    return NULL;
}

/* Removes this process's entries from every group. */
CUN(void, terminateProxy)(JNIEnv *env, jclass c, jobject res, jstring addr)
{
    char dir[PATH_MAX], gdir[PATH_MAX], path[PATH_MAX + NAMELEN];
    list_t groups, members;
    int port, pid, lock;

    if (proxy_dir(env, res, addr, dir) != 0)
        return;
    snprintf(gdir, sizeof gdir, "%s/groups", dir);
    list_dir(gdir, &groups);
    for (int g = 0; g < groups.n; g++)
    {
        snprintf(gdir, sizeof gdir, "%s/groups/%s", dir, groups.v[g]);
        lock = lock_dir(gdir);
        list_dir(gdir, &members);
        for (int m = 0; m < members.n; m++)
        {
            member(dir, groups.v[g], members.v[m], &port, &pid);
            snprintf(path, sizeof path, "%s/%s", gdir, members.v[m]);
            if (pid == getpid())
                unlink(path);
        }
        unlock_dir(lock);
    }
}

/* ---------------- VIPNative ---------------- */

/* This machine's interfaces that are up, loopback left out. 0 on success. */
static int net_ifs(list_t *l)
{
    struct ifaddrs *all;

    l->n = 0;
    if (getifaddrs(&all) != 0)
        return -1;
    for (struct ifaddrs *i = all; i != NULL; i = i->ifa_next)
        if ((i->ifa_flags & IFF_UP) && !(i->ifa_flags & IFF_LOOPBACK) && find(l, i->ifa_name) < 0)
            add(l, i->ifa_name);
    freeifaddrs(all);
    return 0;
}

static void private_ifs(const char *dir, list_t *l)
{
    char path[PATH_MAX], buf[FILEBUF];

    l->n = 0;
    snprintf(path, sizeof path, "%s/private_interfaces", dir);
    if (read_file(path, buf, sizeof buf) >= 0)
        words(buf, l);
}

/* A null interface list places the VIP on this machine's public interfaces. */
VIPN(void, createVIP)(JNIEnv *env, jclass c, jobject res, jstring jname, jstring jip, jstring jnode,
    jstring jmask, jobjectArray jifs)
{
    const char *dir = state_dir(env, res);
    char name[NAMELEN], ip[NAMELEN], node[NAMELEN], mask[NAMELEN], vdir[PATH_MAX], path[PATH_MAX + NAMELEN];
    char text[FILEBUF];
    list_t nodes, ifs, priv;
    int lock, n;

    if (dir == NULL || arg(env, res, jname, name, sizeof name, "VIP name", 1) != 0
        || arg(env, res, jip, ip, sizeof ip, "IP address", 1) != 0
        || arg(env, res, jnode, node, sizeof node, "node name", 1) != 0
        || arg(env, res, jmask, mask, sizeof mask, "netmask", 1) != 0)
        return;
    if (jifs != NULL ? arg_list(env, res, jifs, &ifs, "interface name") != 0 : net_ifs(&ifs) != 0)
    {
        if (jifs == NULL)
            fail(env, res, FAILURE, "cannot list network interfaces: %s", strerror(errno));
        return;
    }
    node_list(dir, &nodes);
    if (find(&nodes, node) < 0)
    {
        fail(env, res, NODE_NOT_FOUND, "node %s is not a member of the cluster", node);
        return;
    }
    private_ifs(dir, &priv);
    n = snprintf(text, sizeof text, "%s %s %s ", ip, node, mask);
    for (int i = 0, first = 1; i < ifs.n; i++)
        if (jifs != NULL || find(&priv, ifs.v[i]) < 0)
        {
            n += snprintf(text + n, sizeof text - n, "%s%s", first ? "" : ",", ifs.v[i]);
            first = 0;
        }
    snprintf(text + n, sizeof text - n, "\n");
    snprintf(vdir, sizeof vdir, "%s/vips", dir);
    snprintf(path, sizeof path, "%s/%s", vdir, name);
    lock = lock_dir(vdir);
    if (access(path, F_OK) == 0)
        fail(env, res, ALREADY_EXISTS, "VIP %s already exists", name);
    else if (write_file(vdir, name, text) != 0)
        fail(env, res, FAILURE, "cannot create VIP %s: %s", name, strerror(errno));
    unlock_dir(lock);
}

/* Deletes the entry jname of folder sub (a VIP or a cluster alias); what names it in messages. */
static void delete_entry(JNIEnv *env, jobject res, jstring jname, const char *sub,
    const char *what, const char *argWhat)
{
    const char *dir = state_dir(env, res);
    char name[NAMELEN], path[PATH_MAX];

    if (dir == NULL || arg(env, res, jname, name, sizeof name, argWhat, 1) != 0)
        return;
    snprintf(path, sizeof path, "%s/%s/%s", dir, sub, name);
    if (unlink(path) != 0)
        fail(env, res, errno == ENOENT ? NOT_FOUND : FAILURE, "cannot delete %s %s: %s",
            what, name, errno == ENOENT ? "it is not defined" : strerror(errno));
}

VIPN(void, deleteVIP)(JNIEnv *env, jclass c, jobject res, jstring jname)
{
    delete_entry(env, res, jname, "vips", "VIP", "VIP name");
}

VIPN(jobjectArray, listNetInterfaces)(JNIEnv *env, jclass c, jobject res)
{
    list_t ifs;

    if (net_ifs(&ifs) != 0)
        fail(env, res, FAILURE, "cannot list network interfaces: %s", strerror(errno));
    else if (ifs.n == 0)
        fail(env, res, NO_INTERFACE, "no network interface is up on this node");
    else
        return to_array(env, &ifs);
    return NULL;
}

/* Each interface as name:public or name:private. */
VIPN(jobjectArray, listNetInterfacesEx)(JNIEnv *env, jclass c, jobject res)
{
    const char *dir = state_dir(env, res);
    list_t ifs, priv;

    if (dir == NULL)
        return NULL;
    if (net_ifs(&ifs) != 0)
    {
        fail(env, res, FAILURE, "cannot list network interfaces: %s", strerror(errno));
        return NULL;
    }
    private_ifs(dir, &priv);
    for (int i = 0; i < ifs.n; i++)
        strncat(ifs.v[i], find(&priv, ifs.v[i]) >= 0 ? ":private" : ":public", NAMELEN - 1 - strlen(ifs.v[i]));
    return to_array(env, &ifs);
}

VIPN(jboolean, isInterfacesPrivate)(JNIEnv *env, jclass c, jobject res, jobjectArray jnames)
{
    const char *dir = state_dir(env, res);
    list_t names, priv;

    if (dir == NULL)
        return JNI_FALSE;
    if (jnames == NULL)
    {
        fail(env, res, FAILURE, "argument interfaceNames must not be null");
        return JNI_FALSE;
    }
    if (arg_list(env, res, jnames, &names, "interface name") != 0)
        return JNI_FALSE;
    private_ifs(dir, &priv);
    for (int i = 0; i < names.n; i++)
        if (find(&priv, names.v[i]) < 0)
            return JNI_FALSE;
    return JNI_TRUE;
}

/* ---------------- HASContext: cluster aliases and the cluster name ---------------- */

/* Reads aliases/<alias>: its first line into head, its member nodes into l. 0, or -1 (errno set). */
static int read_alias(const char *dir, const char *alias, char *head, size_t size, list_t *l)
{
    char path[PATH_MAX], buf[FILEBUF], *nl;

    snprintf(path, sizeof path, "%s/aliases/%s", dir, alias);
    if (read_file(path, buf, sizeof buf) < 0)
        return -1;
    l->n = 0;
    if ((nl = strchr(buf, '\n')) != NULL)
    {
        *nl = '\0';
        words(nl + 1, l);
    }
    snprintf(head, size, "%s", buf);
    return 0;
}

static int write_alias(const char *dir, const char *alias, const char *head, const list_t *l)
{
    char adir[PATH_MAX], text[FILEBUF];
    int n = snprintf(text, sizeof text, "%s\n", head);

    for (int i = 0; i < l->n; i++)
        n += snprintf(text + n, sizeof text - n, "%s\n", l->v[i]);
    snprintf(adir, sizeof adir, "%s/aliases", dir);
    return write_file(adir, alias, text);
}

/* Adds (join) or removes the local node to or from an alias. */
static void alias_member(JNIEnv *env, jobject res, jstring jalias, int join)
{
    const char *dir = state_dir(env, res);
    char alias[NAMELEN], node[NAMELEN], head[2 * NAMELEN + 2], adir[PATH_MAX];
    list_t l;
    int lock, at;

    if (dir == NULL || arg(env, res, jalias, alias, sizeof alias, "cluster alias", 1) != 0)
        return;
    local_node(node);
    snprintf(adir, sizeof adir, "%s/aliases", dir);
    lock = lock_dir(adir);
    if (read_alias(dir, alias, head, sizeof head, &l) != 0)
        fail(env, res, NOT_FOUND, "cluster alias %s is not defined", alias);
    else if ((at = find(&l, node)) >= 0 && join)
        fail(env, res, ALREADY_EXISTS, "node %s is already a member of cluster alias %s", node, alias);
    else if (at < 0 && !join)
        fail(env, res, NODE_NOT_FOUND, "node %s is not a member of cluster alias %s", node, alias);
    else
    {
        if (join)
            add(&l, node);
        else
            memmove(l.v[at], l.v[at + 1], (size_t) (--l.n - at) * NAMELEN);
        if (write_alias(dir, alias, head, &l) != 0)
            fail(env, res, FAILURE, "cannot update cluster alias %s: %s", alias, strerror(errno));
    }
    unlock_dir(lock);
}

HASC(jboolean, nativeIsClusterAliasSupported)(JNIEnv *env, jclass c, jobject res)
{
    return JNI_TRUE;
}

HASC(void, nativeCreateClusterAlias)(JNIEnv *env, jclass c, jobject res, jstring jalias, jstring jip,
    jstring jmask)
{
    const char *dir = state_dir(env, res);
    char alias[NAMELEN], ip[NAMELEN], mask[NAMELEN], head[2 * NAMELEN + 2], adir[PATH_MAX];
    list_t none = { 0 };
    int lock;

    if (dir == NULL || arg(env, res, jalias, alias, sizeof alias, "cluster alias", 1) != 0
        || arg(env, res, jip, ip, sizeof ip, "IP address", 1) != 0
        || arg(env, res, jmask, mask, sizeof mask, "netmask", 1) != 0)
        return;
    snprintf(adir, sizeof adir, "%s/aliases", dir);
    lock = lock_dir(adir);
    if (read_alias(dir, alias, head, sizeof head, &none) == 0)
        fail(env, res, ALREADY_EXISTS, "cluster alias %s already exists", alias);
    else
    {
        snprintf(head, sizeof head, "%s %s", ip, mask);
        if (write_alias(dir, alias, head, &none) != 0)
            fail(env, res, FAILURE, "cannot create cluster alias %s: %s", alias, strerror(errno));
    }
    unlock_dir(lock);
}

HASC(void, nativeDeleteClusterAlias)(JNIEnv *env, jclass c, jobject res, jstring jalias)
{
    delete_entry(env, res, jalias, "aliases", "cluster alias", "cluster alias");
}

HASC(void, nativeAddNodeToClusterAlias)(JNIEnv *env, jclass c, jobject res, jstring jalias)
{
    alias_member(env, res, jalias, 1);
}

HASC(void, nativeRemoveNodeFromClusterAlias)(JNIEnv *env, jclass c, jobject res, jstring jalias)
{
    alias_member(env, res, jalias, 0);
}

HASC(jstring, nativeGetClusterName)(JNIEnv *env, jclass c, jobject res)
{
    const char *dir = state_dir(env, res);
    char path[PATH_MAX], buf[NAMELEN];

    if (dir == NULL)
        return NULL;
    snprintf(path, sizeof path, "%s/name", dir);
    if (read_file(path, buf, sizeof buf) < 0)
        buf[0] = '\0';
    buf[strcspn(buf, "\r\n")] = '\0';
    if (buf[0] != '\0')
        return (*env)->NewStringUTF(env, buf);
    fail(env, res, FAILURE, "the cluster name is not configured (%s)", path);
    return NULL;
}

/* ---------------- OCRTree: the cluster registry ---------------- */

JNIEXPORT void JNICALL Java_oracle_ops_mgmt_rawdevice_OCRTree_nativeInit(JNIEnv *env, jclass c, jobject res,
    jstring version)
{
    const char *dir = state_dir(env, res);
    struct stat st;

    if (dir != NULL && (stat(dir, &st) != 0 || !S_ISDIR(st.st_mode) || access(dir, R_OK | X_OK) != 0))
        fail(env, res, FAILURE, "cannot open the cluster registry: state folder %s is not readable", dir);
}
