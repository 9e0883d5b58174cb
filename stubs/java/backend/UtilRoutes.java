/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * pm/util/* of net/api/CommonApi: apitoken and sms (the token protocol, see TokenService; the
 * code is "sent" by printing it, as an SMS gateway would deliver it), uploadimg (multipart; the
 * bytes are stored and served back by pm/util/showimg?imgId=<id>_<size> and img/<id>_<size>). */
package backend;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Registers the util routes on the router, with img/{imgId} as a second path to the same image
 * handler; each handler either returns a Reply or throws ApiException carrying the message shown
 * to the user. sms first checks the phone pattern and the token issued for SMS_API, and only then
 * compares the phone against the registered users for the requested type. upload stores the sent
 * bytes as the ori variant before it makes any other size, so a requested name "ori" keeps the
 * original and every other size is scaled from it. show splits an id such as "12_small" at the
 * first underscore and falls back to ori when that size was never stored.
 */
class UtilRoutes implements Routes {

    /** pm/util/sms "type": register a new user, log in an existing one, pay password, new phone. */
    static final int SMS_TYPE_REGISTER = 1;
    static final int SMS_TYPE_PAY_PASSWORD = 3;
    static final int SMS_TYPE_CHANGE_PHONE = 4;
    static final int SMS_TYPE_LOGIN = 5;
    static final String SMS_API = "/piaoyou/mobile/util/sms";

    private final BackendServer server;
    private final Store store;

    UtilRoutes(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    @Override
    public void register(Router router) {
        router.add(Router.PM + "util/apitoken", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                String api = r.text("api");
                if (api.isEmpty()) {
                    throw new ApiException("缺少api参数");
                }
                Map<String, Object> data = new java.util.LinkedHashMap<>();
                data.put("token", server.tokens().issue(api));
                return Reply.ok(data);
            }
        });
        router.add(Router.PM + "util/sms", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return sms(r);
            }
        });
        router.add(Router.PM + "util/uploadimg", new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                return upload(r);
            }
        });
        Route show = new Route() {
            @Override
            public Object handle(Request r) throws ApiException {
                String id = r.pathParam("imgId");
                return show(id != null ? id : r.text("imgId"));
            }
        };
        router.add(Router.PM + "util/showimg", show);
        router.add("img/{imgId}", show);
    }

    private Reply sms(Request r) throws ApiException {
        String phone = r.text("toNumber");
        int smsType = r.intParam("smsType", 0);
        int type = r.intParam("type", SMS_TYPE_LOGIN);
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException("手机号格式不正确");
        }
        server.tokens().verify(SMS_API, r.param("token"));
        boolean exists = store.userByPhone(phone) != null;
        if (type == SMS_TYPE_LOGIN && !exists) {
            throw new ApiException("该手机号尚未注册");
        }
        if ((type == SMS_TYPE_REGISTER || type == SMS_TYPE_CHANGE_PHONE) && exists) {
            throw new ApiException("该手机号已注册");
        }
        Store.SmsCode sms = store.newSmsCode(phone, type);
        if (smsType == 1) {
            BackendServer.log("语音验证码 -> " + phone + ": 您的验证码是 " + sms.code
                    + "，" + UserRoutes.SMS_LIFE_MS / 60000 + "分钟内有效");
        } else {
            BackendServer.log("短信 -> " + phone + ": 【票友】您的验证码是 " + sms.code
                    + "，" + UserRoutes.SMS_LIFE_MS / 60000 + "分钟内有效");
        }
        return Reply.ok().with("sid", sms.sid).with("hasInvitationCode", store.hasInvitationCode);
    }

    /** sid, imgfile (the bytes), sizes ("small,200,200,ori,w,h"), watermark. data = one URL per size. */
    private Reply upload(Request r) throws ApiException {
        User me = store.requireUser(r);
        Request.Part file = r.part("imgfile");
        if (file == null || file.bytes.length == 0) {
            throw new ApiException("图片为空");
        }
        List<String> names = new ArrayList<>();
        List<int[]> boxes = new ArrayList<>();
        String[] sizes = r.text("sizes").split(",");
        for (int i = 0; i + 2 < sizes.length; i += 3) {
            names.add(sizes[i].trim());
            boxes.add(new int[]{parse(sizes[i + 1]), parse(sizes[i + 2])});
        }
        if (names.isEmpty()) {
            names.add("small");
            boxes.add(new int[]{200, 200});
            names.add("ori");
            boxes.add(new int[]{0, 0});
        }
        Store.Image image = store.newImage(me.id, contentType(file.bytes));
        image.variants.put("ori", file.bytes);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            if (!image.variants.containsKey(name)) {
                image.variants.put(name, scaled(file.bytes, boxes.get(i)[0], boxes.get(i)[1]));
            }
            urls.add(server.imageUrl(image.id, name));
        }
        return Reply.ok(urls);
    }

    /** "12_small", "12_ori" or "12" (the original). */
    private Object show(String imgId) {
        String id = imgId == null ? "" : imgId.trim();
        String size = "ori";
        int cut = id.indexOf('_');
        if (cut > 0) {
            size = id.substring(cut + 1);
            id = id.substring(0, cut);
        }
        Store.Image image = null;
        try {
            image = store.image(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            image = null;
        }
        if (image == null) {
            return new BinaryReply(404, "text/plain; charset=UTF-8", ("no image " + imgId).getBytes());
        }
        byte[] bytes = image.variants.get(size);
        if (bytes == null) {
            bytes = image.variants.get("ori");
        }
        return new BinaryReply(200, contentType(bytes), bytes);
    }

    private static int parse(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String contentType(byte[] bytes) {
        String type = imageType(bytes);
        return type != null ? type : "application/octet-stream";
    }

    /** The image's MIME type from its first bytes; null when it is no image format known here. */
    static String imageType(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length >= 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        if (b.length >= 2 && b[0] == 'B' && b[1] == 'M') {
            return "image/bmp";
        }
        return null;
    }

    /**
     * The image shrunk to fit w x h (kept as is when it already fits, when no box is given, or
     * when the JDK can't decode it, e.g. WebP).
     */
    static byte[] scaled(byte[] bytes, int w, int h) {
        if (w <= 0 || h <= 0) {
            return bytes;
        }
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(bytes));
            if (source == null || (source.getWidth() <= w && source.getHeight() <= h)) {
                return bytes;
            }
            double scale = Math.min((double) w / source.getWidth(), (double) h / source.getHeight());
            int tw = Math.max(1, (int) Math.round(source.getWidth() * scale));
            int th = Math.max(1, (int) Math.round(source.getHeight() * scale));
            BufferedImage target = new BufferedImage(tw, th, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = target.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(source, 0, 0, tw, th, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(target, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            return bytes;
        }
    }
}
